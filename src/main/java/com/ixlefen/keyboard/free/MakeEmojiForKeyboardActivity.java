/*
 * Builds a custom emoji by layering sticker images inside a container view and saves the result as
 * an image file. Sixteen category tabs in listImageViewMenu are paired by index with the drawables
 * in listObjectState and with asset folder names from getTypeImgByIndex. Tapping a tab highlights
 * it, lists that asset folder and gives the paths to a new GridViewMainAdapter bound to the
 * sticker container. The setup order in onCreate matters: findViews fills the view fields that
 * addToList collects, and addToList builds both lists that setImgDefault reads. Clean resets to
 * the Shape tab with one starting shape; save draws the container into a bitmap, stores it through
 * DensityUtils and opens DisplayActivity with the file path.
 */
package com.ixlefen.keyboard.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.keyboard.free.adapters.GridViewMainAdapter;
import com.ixlefen.keyboard.free.models.ObjectStateTab;
import com.ixlefen.keyboard.free.sticker.DensityUtils;
import com.ixlefen.keyboard.free.sticker.StickerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class MakeEmojiForKeyboardActivity extends Activity implements View.OnClickListener{
	
	private LinearLayout lnlFunction;
	private ImageView imgSmiley,imgEmoji,imgEyes,imgMoreEyes,imgEyebrows,imgHappyMouths,imgSadMouths,imgNose,imgBeard,imgStache,imgGlasses,imgHair,imgMask,imgMisc,imgHats,imgHands,imgSave,imgBack;
	/**
	 * Same length and order as listImageViewMenu; entry i holds the normal and selected drawables
	 * for tab i.
	 */
	private ArrayList<ObjectStateTab> listObjectState;
	private ArrayList<ImageView> listImageViewMenu;
	/**
	 * Asset paths of the form folder/file, such as "Eyes/1.png", for the category shown in the
	 * grid.
	 */
	private ArrayList<String> listStrImage;
	private GridViewMainAdapter gridAdapter;
	private GridView grv_emoji;
	private RelativeLayout mContentRootView;
	private TextView tvTitle;
	private ImageView imgClean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_make_emoji_activity);
		findViews();
		addToList();
		setImgDefault();
		executeDefault();
	
		// Every touch on the sticker area calls StickerUtils.setInEdit() and is consumed by
		// returning true; the same call runs before saving.
		mContentRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					StickerUtils.setInEdit();
					return true;
			}
		});
		imgClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setImgDefault();
				executeDefault();
			}
		});
		
	
	}
	
	private void findViews() {
		lnlFunction = (LinearLayout)findViewById(R.id.lnl_function);
		imgSmiley = (ImageView)findViewById(R.id.img_smiley);
		imgEmoji = (ImageView)findViewById(R.id.img_emoji);
		imgEyes = (ImageView)findViewById(R.id.img_eyes);
		imgMoreEyes = (ImageView)findViewById(R.id.img_more_eyes);
		imgEyebrows = (ImageView)findViewById(R.id.img_eyebrows);
		imgHappyMouths = (ImageView)findViewById(R.id.img_happy_mouths);
		imgSave = (ImageView)findViewById(R.id.imgSave);
		imgBack = (ImageView)findViewById(R.id.imgBack);
		imgSadMouths = (ImageView)findViewById(R.id.img_sad_mouths);
		imgHands = (ImageView)findViewById(R.id.img_hands);
		imgHats = (ImageView)findViewById(R.id.img_hats);
		imgBeard = (ImageView)findViewById(R.id.img_beard);
		imgGlasses = (ImageView)findViewById(R.id.img_glasses);
		imgHair = (ImageView)findViewById(R.id.img_hair);
		imgMask = (ImageView)findViewById(R.id.img_mask);
		imgMisc = (ImageView)findViewById(R.id.img_misc);
		imgNose = (ImageView)findViewById(R.id.img_nose);
		imgStache = (ImageView)findViewById(R.id.img_stache);
		grv_emoji = (GridView)findViewById(R.id.grv_emoji);
		mContentRootView = (RelativeLayout) findViewById(R.id.rlt_addSticker);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		imgClean = (ImageView) findViewById(R.id.img_clean);
		imgBack.setOnClickListener(this);
		imgSave.setOnClickListener(this);
	}
	
	/**
	 * Index 0 (Shape) gets its selected drawable on grey #EDEDED and all other tabs their normal
	 * drawable on white, matching the Shape category that executeDefault loads.
	 */
	public void setImgDefault() {
		for (int i = 0; i < listImageViewMenu.size(); i++) {
			ImageView		imgView	= listImageViewMenu.get(i);
			if(i == 0) {
				imgView.setImageResource(listObjectState.get(i).getmCLickState());
				imgView.setBackgroundColor(Color.parseColor("#EDEDED"));
			} else {
				imgView.setImageResource(listObjectState.get(i).getmNormalState());
				imgView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}
	}
	
	private void executeDefault() {
		// Clearing first means Clean starts over with exactly one sticker, "Shape/1.png", rather
		// than adding it on top of earlier ones.
		mContentRootView.removeAllViews();
		listStrImage = getAllNameImageByType(MakeEmojiForKeyboardActivity.this, "Shape");
		gridAdapter = new GridViewMainAdapter(MakeEmojiForKeyboardActivity.this, R.layout.grid_item_emoji_layout, listStrImage,mContentRootView);
		grv_emoji.setAdapter(gridAdapter);
		tvTitle.setText("Shape");
		StickerUtils stickerUtils = new StickerUtils();
		stickerUtils.addStickerView(this,"Shape/1.png",mContentRootView);
	}
	
	
	public void addToList() {
		listImageViewMenu = new  ArrayList<>();
		listImageViewMenu.add(imgSmiley);
		listImageViewMenu.add(imgEmoji);
		listImageViewMenu.add(imgEyes);
		listImageViewMenu.add(imgMoreEyes);
		listImageViewMenu.add(imgEyebrows);
		listImageViewMenu.add(imgHappyMouths);
		listImageViewMenu.add(imgSadMouths);
		listImageViewMenu.add(imgNose);
		listImageViewMenu.add(imgBeard);
		listImageViewMenu.add(imgStache);
		listImageViewMenu.add(imgGlasses);
		listImageViewMenu.add(imgHair);
		listImageViewMenu.add(imgMask);
		listImageViewMenu.add(imgMisc);
		listImageViewMenu.add(imgHats);
		listImageViewMenu.add(imgHands);
		
		listObjectState = new ArrayList<ObjectStateTab>();
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_shape,R.drawable.tab_selected_shape));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_moreshape,R.drawable.tab_selected_moreshape));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_eyes,R.drawable.tab_selected_eyes));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_eyesbig,R.drawable.tab_selected_eyesbig));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_eyebrows,R.drawable.tab_selected_eyebrows));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_happymouth,R.drawable.tab_selected_happymouth));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_sadmouth,R.drawable.tab_selected_sadmouth));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_nose,R.drawable.tab_selected_nose));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_beard,R.drawable.tab_selected_beard));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_stache,R.drawable.tab_selected_stache));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_glasses,R.drawable.tab_selected_glasses));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_hair,R.drawable.tab_selected_hair));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_mask,R.drawable.tab_selected_mask));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_misc,R.drawable.tab_selected_misc));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_hats,R.drawable.tab_selected_hats));
		listObjectState.add(new ObjectStateTab(R.drawable.tab_normal_hands,R.drawable.tab_selected_hands));

		for (int i = 0; i < listImageViewMenu.size(); i++) {
			// A final copy of the loop index is needed for the anonymous listener; it ties each
			// tab to its folder name and drawables.
			final int	j = i;
			listImageViewMenu.get(i).setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					
					// Switching tabs only replaces the grid and title; stickers already placed in
					// the container stay.
					changeState((ImageView)v,j);
					String nameImg = getTypeImgByIndex(j);
					listStrImage = getAllNameImageByType(MakeEmojiForKeyboardActivity.this, nameImg);
					gridAdapter = new GridViewMainAdapter(MakeEmojiForKeyboardActivity.this,R.layout.grid_item_emoji_layout, listStrImage,mContentRootView);
					grv_emoji.setAdapter(gridAdapter);
					tvTitle.setText(nameImg);
				}
			});
		}
	}
	
	/**
	 * The tapped tab is found by view id; for example tapping imgEyes (index 2) makes index 2 grey
	 * with its selected drawable and turns the other fifteen white with normal drawables.
	 */
	public void changeState(ImageView pImageView,int i) {
		for (int j = 0; j < listImageViewMenu.size(); j++) {
			if(listImageViewMenu.get(j).getId() == pImageView.getId()) {
				listImageViewMenu.get(j).setBackgroundColor(Color.parseColor("#EDEDED"));
				listImageViewMenu.get(j).setImageResource(listObjectState.get(j).getmCLickState());
			} else {
				listImageViewMenu.get(j).setBackgroundColor(Color.parseColor("#FFFFFF"));
				listImageViewMenu.get(j).setImageResource(listObjectState.get(j).getmNormalState());
			}
		}
	}
	
	/**
	 * Each file name in the asset folder is prefixed with the folder, so type "Eyes" with file
	 * "1.png" gives "Eyes/1.png"; the order is whatever AssetManager.list returns.
	 */
	private ArrayList<String> getAllNameImageByType(Context context, String type) {
		ArrayList<String> listStrImage = new ArrayList<String>();
		AssetManager assetManager = context.getAssets();
		String[] files = new String[0];
		try {
			// On IOException files keeps its empty initial value, so an unreadable folder yields
			// an empty list and an empty grid instead of a crash.
			files = assetManager.list(type);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < files.length; i++) {
			files[i] = type + "/" + files[i];
		}
		for (int i = 0; i < Arrays.asList(files).size(); i++) {
			listStrImage.add(Arrays.asList(files).get(i));
		}
		return listStrImage;
	}
	
	/**
	 * Maps a tab index to its asset folder name, which is also shown as the grid title; for
	 * example 3 gives "EyesBig", and any index outside 0 to 15 falls back to "Shape".
	 */
	private String getTypeImgByIndex(int i) {
		String nameImg;
		switch (i) {
		case 0:
			nameImg = "Shape";
			break;
		case 1:
			nameImg = "MoreShape";
			break;
			case 2:
			nameImg = "Eyes";
			break;
			case 3:
			nameImg = "EyesBig";
			break;
			case 4:
			nameImg = "Eyebrows";
			break;
			case 5:
			nameImg = "HappyMouth";
			break;
			case 6:
			nameImg = "SadMouth";
			break;
			case 7:
			nameImg = "Nose";
			break;
			case 8:
			nameImg = "Beard";
			break;
			case 9:
			nameImg = "Stache";
			break;
			case 10:
			nameImg = "Glasses";
			break;
			case 11:
			nameImg = "Hair";
			break;
			case 12:
			nameImg = "Mask";
			break;
			case 13:
			nameImg = "Misc";
			break;
			case 14:
			nameImg = "Hats";
			break;
			case 15:
			nameImg = "Hands";
			break;
	
		default:
			nameImg = "Shape";
			break;
		}
		return nameImg;
	}

	private void generateBitmap() {
		// The bitmap takes the container's current size, so the container must already be laid
		// out: Bitmap.createBitmap throws on a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap( mContentRootView.getWidth(),
				mContentRootView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		c.drawBitmap(bitmap, 0, 0, null);
		// Renders the container and all its sticker children into the bitmap, producing the
		// composed emoji.
		mContentRootView.draw(c);
		String imagePath = DensityUtils.saveImageToCard(bitmap);
		Intent intent = new Intent(MakeEmojiForKeyboardActivity.this,
				DisplayActivity.class);
		// DisplayActivity receives the saved file's path under the "image" extra.
		intent.putExtra("image", imagePath);
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {
		if (v == imgBack) {
			Log.d("devtag", "imgBack");
			onBackPressed();
			finish();
		} else if (v == imgSave) {
			Log.d("devtag", "imgSave");
			// StickerUtils.setInEdit() runs before the capture so the container is drawn in the
			// state that call leaves it.
			StickerUtils.setInEdit();
			generateBitmap();
		} 
	}
}
