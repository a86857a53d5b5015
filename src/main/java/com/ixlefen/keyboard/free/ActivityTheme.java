/*
 * Lets the user restyle the keyboard with a solid color, a cropped gallery photo, a bundled
 * background image, a preset style or a font, and stores each choice in the ObjectTheme held by
 * ShareThemeSave. Five tab labels in onClick decide which panel is visible. onItemClick then reads
 * a tap by which grid is showing and, for the shared assets/style grid, by the selected field.
 * Every change is saved before a LocalBroadcastManager broadcast goes out. A background task loads
 * the font and style lists and builds both grid adapters, so code that touches
 * backgroundFromAssetsAdapter has to allow for it still being null.
 */
package com.ixlefen.keyboard.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixlefen.keyboard.free.adapters.AdapterGridView;
import com.ixlefen.keyboard.free.adapters.BackgroundFromAssetsAdapter;
import com.ixlefen.keyboard.free.adapters.ListFontAdapters;
import com.ixlefen.keyboard.free.models.ItemTheme;
import com.ixlefen.keyboard.free.models.ObjectTheme;
import com.ixlefen.keyboard.free.ultils.MethodUltilts;
import com.ixlefen.keyboard.free.ultils.RobotoRegularTextView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityTheme extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final int SELECT_PICTURE = 12312;
    private RelativeLayout rlTheme;
    private LinearLayout llCustomPhone;
    private RobotoRegularTextView tvChoosebackgroundFromGalery;
    private RobotoRegularTextView tvChoosebackgroundColor;
    private RobotoRegularTextView tvChooseBackgroundFromAssets, tvChooseStyle;
    /**
     * Filled on the main thread in findViews and shown by the shared grid in "background" mode.
     * listStyle is filled by the background task and shown in "style" mode.
     */
    private List<String> listBackground;
    private List<String> listStyle;
    /**
     * The five tab labels that changesStateView recolors: the tapped one is highlighted and all
     * others are reset.
     */
    private List<TextView> listView;
    private ImageView imgAddImage;
    private RelativeLayout llBackgroundGallery;
    private GridView gvBackgroundFromAssets;
    private EditText edtTest;
    private RobotoRegularTextView tvChooseFont;
    private GridView gvColor, gvFont;
    private MethodUltilts methodUltilts;
    private AdapterGridView adapterGridView;
    /**
     * Color choices for gvColor. onItemClick indexes it by grid position, and the style presets at
     * positions 0 and 1 read indexes 0 and 10, so reordering it also changes those presets.
     */
    private ArrayList<ItemTheme> arrChooseTheme;
    private BackgroundFromAssetsAdapter backgroundFromAssetsAdapter;
    /**
     * Kept so that a new confirmation cancels the one still on screen instead of queuing behind
     * it.
     */
    private Toast toast;
    /**
     * Either "style" or "background". It decides which list the shared gvBackgroundFromAssets grid
     * holds and how onItemClick reads a tap on it. The color and gallery tabs leave it unchanged.
     */
    private String selected = "style";
    private List<String> listFonts;
    private ListFontAdapters listFontAdapters;

    /**
     * Must run after setContentView, since every lookup reads the inflated layout. MethodUltilts
     * is created first because the background task and getAllBackground both use it.
     */
    private void findViews() {
        methodUltilts = new MethodUltilts(this);
        rlTheme = (RelativeLayout) findViewById(R.id.rlTheme);
        llCustomPhone = (LinearLayout) findViewById(R.id.llCustomPhone);
        tvChoosebackgroundColor = (RobotoRegularTextView) findViewById(R.id.tvChoosebackgroundColor);
        tvChoosebackgroundFromGalery = (RobotoRegularTextView) findViewById(R.id.tvChoosebackgroundFromGalery);
        tvChooseBackgroundFromAssets = (RobotoRegularTextView) findViewById(R.id.tvChooseBackgroundFromAssets);
        tvChooseFont = (RobotoRegularTextView) findViewById(R.id.tvChooseFont);

        tvChooseStyle = (RobotoRegularTextView) findViewById(R.id.tvChooseStyle);
        imgAddImage = (ImageView) findViewById(R.id.imgAddImage);
        llBackgroundGallery = (RelativeLayout) findViewById(R.id.llBackgroundGallery);
        gvFont = (GridView) findViewById(R.id.gvFont);

        // Started before gvBackgroundFromAssets and listBackground are assigned. This works
        // because onPostExecute is delivered on the main thread, which cannot happen until
        // onCreate has returned and these fields are set.
        new getBackgroundFromAssets().execute();


        listView = new ArrayList<>();
        listView.add(tvChoosebackgroundColor);
        listView.add(tvChoosebackgroundFromGalery);
        listView.add(tvChooseBackgroundFromAssets);
        listView.add(tvChooseStyle);
        listView.add(tvChooseFont);

        tvChoosebackgroundColor.setOnClickListener(this);
        tvChoosebackgroundFromGalery.setOnClickListener(this);
        tvChooseBackgroundFromAssets.setOnClickListener(this);
        tvChooseFont.setOnClickListener(this);
        tvChooseStyle.setOnClickListener(this);
        imgAddImage.setOnClickListener(this);

        edtTest = (EditText) findViewById(R.id.edtTest);
        gvColor = (GridView) findViewById(R.id.gvColor);
        gvColor.setOnItemClickListener(this);
        gvFont.setOnItemClickListener(this);
        gvBackgroundFromAssets = (GridView) findViewById(R.id.gvBackgroundFromAssets);
        gvBackgroundFromAssets.setOnItemClickListener(this);
        // Needs gvColor, which is assigned a few lines above.
        setUpGridViewBackground();//Them mau cho gridView


        // Makes the color tab the starting one: color grid visible, gallery panel hidden, color
        // label highlighted.
        activeColorTab();
        listBackground = methodUltilts.getAllBackground(this, "bg_theme");
        // Hidden at start. With gvColor visible, onItemClick treats the first taps as color picks.
        gvBackgroundFromAssets.setVisibility(View.GONE);

        findViewById(R.id.img_back).setOnClickListener(this);
    }


    /**
     * Resolves a file path in two queries. The first reads column 0 of the given URI's row and
     * keeps the text after the last colon, so "image:42" becomes "42"; with no colon, lastIndexOf
     * gives -1 and the whole string is kept. The second looks up that _ID among external
     * MediaStore images and returns its DATA column.
     */
    public  String getImagePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        findViews();
    }

    /**
     * Only swaps the color grid for the gallery panel. The onClick branch that calls it hides the
     * assets and font grids itself.
     */
    public void activeGalleryTab() {
        gvColor.setVisibility(View.GONE);
        llBackgroundGallery.setVisibility(View.VISIBLE);
        changesStateView(tvChoosebackgroundFromGalery);
    }
    /**
     * Opens soft input on edtTest and shows the success toast. handleCrop runs it after a delay.
     */
    public void showkeyboard( ){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, R.string.Successfulinstallations, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * The callers hide the assets and font grids; this only handles the color grid, the gallery
     * panel and the label.
     */
    public void activeColorTab() {
        gvColor.setVisibility(View.VISIBLE);
        llBackgroundGallery.setVisibility(View.GONE);
        changesStateView(tvChoosebackgroundColor);
    }

    /**
     * Only highlights the label. onClick sets the grid visibility for this tab.
     */
    public void activeBackgroundFromAssets() {
        changesStateView(tvChooseBackgroundFromAssets);
    }

    /**
     * Each ItemTheme carries a color resource id. onItemClick turns it into text with
     * getResources().getString and stores that text as the keyboard color.
     */
    private void setUpGridViewBackground() {
        arrChooseTheme = new ArrayList<>();
        arrChooseTheme.add(new ItemTheme(R.color.theme_default, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_red, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_black, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_blue, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_golde, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_lime, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_pink, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_seafoam, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_orange_cream, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_grape, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_midnight, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bg_clay_rose, " "));
        arrChooseTheme.add(new ItemTheme(R.color.turquoise, " "));
        arrChooseTheme.add(new ItemTheme(R.color.blue_stone, " "));
        arrChooseTheme.add(new ItemTheme(R.color.coral, " "));
        arrChooseTheme.add(new ItemTheme(R.color.peach, " "));
        arrChooseTheme.add(new ItemTheme(R.color.bamboo, " "));
        arrChooseTheme.add(new ItemTheme(R.color.camel, " "));
        arrChooseTheme.add(new ItemTheme(R.color.cotton_candy, " "));
        arrChooseTheme.add(new ItemTheme(R.color.coco, " "));
        arrChooseTheme.add(new ItemTheme(R.color.spring, " "));
        arrChooseTheme.add(new ItemTheme(R.color.rust, " "));
        arrChooseTheme.add(new ItemTheme(R.color.violet, " "));

        arrChooseTheme.add(new ItemTheme(R.color.color546E7A, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFF6D00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFFAB00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFFD600, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorAEEA00, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color64DD17, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color00C853, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorff5252, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorFF4081, " "));
        arrChooseTheme.add(new ItemTheme(R.color.colorE040FB, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color7C4DFF, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color536DFE, " "));
        arrChooseTheme.add(new ItemTheme(R.color.color448AFF, " "));


        // The adapter is built on the same list that onItemClick indexes, so a grid position maps
        // straight to an arrChooseTheme entry.
        adapterGridView = new AdapterGridView(this, R.layout.item_theme, arrChooseTheme, 30);
        gvColor.setAdapter(adapterGridView);

    }

    /**
     * The order of checks matters: gvColor first, then gvFont, then the shared grid read through
     * selected. Every branch ends in the common tail below, so a font pick sends both the
     * "setFonts" and the "custom_name" broadcasts.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gvColor.getVisibility() == View.VISIBLE) {
           //Set background color
           ObjectTheme objectTheme = ShareThemeSave.getmIntance(this).getObjectTheme();
           // Clears the photo, assets and drawable flags so the color set next is the one in
           // effect.
           objectTheme.getBackgroundKeyboard().setBackground(false);
           objectTheme.getBackgroundKeyboard().setIsAssets(false);
           objectTheme.getBackgroundKeyboard().setIsDrawable(false);
           objectTheme.getBackgroundKeyboard().setmColor_bg(getResources().getString(arrChooseTheme.get(position).getIdTheme()));
           ShareThemeSave.getmIntance(this).saveData(objectTheme);
           // Moves the adapter's highlight to the tapped color.
           adapterGridView.setPositionSelected(position);
        } else if(gvFont.getVisibility() == View.VISIBLE){
            // Set Fonts
            String name = (String) parent.getItemAtPosition(position);
            ObjectTheme objectTheme = ShareThemeSave.getmIntance(this).getObjectTheme();
            // Sets the font flag and saves before sendFont, so the stored theme already carries
            // the flag when the font broadcast goes out.
            objectTheme.getBackgroundKeyboard().setIsSetFont(true);
            ShareThemeSave.getmIntance(this).saveData(objectTheme);
            sendFont( name + "", position);
        }
        else {
           if (selected.equalsIgnoreCase("background")) {
                //Set style background
               ObjectTheme objectTheme = ShareThemeSave.getmIntance(this).getObjectTheme();
               objectTheme.getBackgroundKeyboard().setIsAssets(true);
               objectTheme.getBackgroundKeyboard().setBackground(false);
               objectTheme.getBackgroundKeyboard().setIsDrawable(false);
               // Writes the font flag back with its own value, so a background pick leaves any
               // chosen font in place.
               objectTheme.getBackgroundKeyboard().setIsSetFont(objectTheme.getBackgroundKeyboard().isSetFont());
               // The position indexes listBackground because onClick put that list into the
               // adapter when it switched to "background" mode.
               objectTheme.getBackgroundKeyboard().setmPath_bg(listBackground.get(position));
               ShareThemeSave.getmIntance(this).saveData(objectTheme);
               backgroundFromAssetsAdapter.setPositionSelected(position);
            } else {
                //Set phong nen mau cho background
                ObjectTheme objectTheme = ShareThemeSave.getmIntance(this).getObjectTheme();

                // Each position picks a named style. Positions 0 and 1 also set a color and keep
                // the drawable flag false; for example, position 1 stores "theme_green_medium"
                // with the color at arrChooseTheme index 10. Positions 2 to 15 set the drawable
                // flag and keep the stored color. Every preset clears the font flag. A position
                // above 15 changes nothing but is still saved and highlighted.
                if (position == 0) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_ios_default");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(false);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                    objectTheme.getBackgroundKeyboard().setmColor_bg(getResources().getString(arrChooseTheme.get(0).getIdTheme()));
                } else if (position == 1) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_green_medium");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(false);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                    objectTheme.getBackgroundKeyboard().setmColor_bg(getResources().getString(arrChooseTheme.get(10).getIdTheme()));
                } else if (position == 2) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_galexy");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 3) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_4");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 4) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_5");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 5) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_6");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 6) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_7");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 7) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_8");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 8) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_9");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 9) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_10");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 10) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_11");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 11) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_12");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 12) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_13");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 13) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_14");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 14) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_15");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }
                else if (position == 15) {
                    objectTheme.getBackgroundKeyboard().setmStyleKeyboard("theme_16");
                    objectTheme.getBackgroundKeyboard().setBackground(false);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setIsDrawable(true);
                    objectTheme.getBackgroundKeyboard().setIsSetFont(false);
                }

                // One save for whichever preset branch ran.
                ShareThemeSave.getmIntance(this).saveData(objectTheme);
               backgroundFromAssetsAdapter.setPositionSelected(position);
           }
       }
        // Common tail for all branches: show soft input on the test field, replace any toast, then
        // broadcast. The broadcast comes after saving, so the data is already stored when it goes
        // out.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, R.string.Successfulinstallations, Toast.LENGTH_SHORT);
        toast.show();
        sendMessage();
    }

    /**
     * Sends a local broadcast with the action "setFonts" and the extras "nameFont" and "Position".
     * It reaches only receivers registered with LocalBroadcastManager in this process.
     */
    private void sendFont( String nameFonts,int position) {
        Intent intent = new Intent("setFonts");
        intent.putExtra("nameFont", nameFonts);
        intent.putExtra("Position", position);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Sends the "custom_name" action after each theme change. The "message" extra is a fixed
     * string, so the action itself is the signal.
     */
    private void sendMessage() {
        Intent intent = new Intent("custom_name");

        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // Switches the shared grid to bundled backgrounds and hides the other panels.
        if (v == tvChooseBackgroundFromAssets) {
            selected = "background";
            activeBackgroundFromAssets();
            // Assets and style share one adapter, so its data is replaced on each tab switch. Before
            // the lists have loaded there is no adapter yet; onPostExecute then shows this list.
            if (backgroundFromAssetsAdapter != null) {
                // Assets and style share one adapter, so its data is swapped on each tab switch.
                backgroundFromAssetsAdapter.updateDataChanges(listBackground);
            }
            gvBackgroundFromAssets.setVisibility(View.VISIBLE);
            llBackgroundGallery.setVisibility(View.GONE);
            gvColor.setVisibility(View.GONE);
            gvFont.setVisibility(View.GONE);
        } else if (v == tvChoosebackgroundColor) {
            gvBackgroundFromAssets.setVisibility(View.GONE);
            gvFont.setVisibility(View.GONE);
            activeColorTab();
        } else if (v == tvChoosebackgroundFromGalery) {
            gvBackgroundFromAssets.setVisibility(View.GONE);
            gvFont.setVisibility(View.GONE);
            activeGalleryTab();
        } else if (v == imgAddImage) {
            // Starts the image picker. Its result comes back in onActivityResult with
            // Crop.REQUEST_PICK.
            Crop.pickImage(this);
            gvFont.setVisibility(View.GONE);
        }
        else if (v == tvChooseStyle) {
            //Select Style
            selected = "style";
            styleSelected();
        }
        else if (v == tvChooseFont) {
            //Select Fonts
            changesStateView(tvChooseFont);
            gvBackgroundFromAssets.setVisibility(View.GONE);
            llBackgroundGallery.setVisibility(View.GONE);
            gvColor.setVisibility(View.GONE);
            gvFont.setVisibility(View.VISIBLE);
        }
        else if (v.getId() == R.id.img_back) {
            // Runs the back action, then finish closes this screen.
            onBackPressed();
             finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A pick is passed to the crop step only when it succeeded. Any crop result, including a
        // cancel, goes to handleCrop, which ignores codes other than RESULT_OK and RESULT_ERROR.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData(), this);
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        }
    }

    /**
     * On success, Glide decodes the cropped file for imgAddImage. The work happens in setResource
     * once decoding is done, and the override does not call super. A second Glide load of the file
     * path fills the image view instead.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            Glide.with(this).load(Crop.getOutput(result)).asBitmap().centerCrop().into(new BitmapImageViewTarget(imgAddImage) {
                @Override
                protected void setResource(Bitmap resource) {
                    String croppedPath = Crop.getOutput(result).getPath();
                    Glide.with(ActivityTheme.this).load(croppedPath).into(imgAddImage);
                    ObjectTheme objectTheme = ShareThemeSave.getmIntance(ActivityTheme.this).getObjectTheme();
                    // Marks the theme as using a photo: photo flag on, assets flag off, path set
                    // to the cropped file. The drawable and font flags keep their stored values.
                    objectTheme.getBackgroundKeyboard().setBackground(true);
                    objectTheme.getBackgroundKeyboard().setIsAssets(false);
                    objectTheme.getBackgroundKeyboard().setmPath_bg(croppedPath);
                    ShareThemeSave.getmIntance(ActivityTheme.this).saveData(objectTheme);
                    sendMessage();
                    // The Handler is created on the main thread, so showkeyboard runs there 1000
                    // ms after the save and broadcast.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showkeyboard();
                        }
                    }, 1000);
                }
            });

        } else if (resultCode == Crop.RESULT_ERROR) {
            // Shows the crop library's error message. A cancelled crop shows nothing.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Highlights the style tab and shows the shared grid at once. The grid's list is changed only
     * by the delayed task below.
     */
    private void styleSelected() {
        changesStateView(tvChooseStyle);
        gvBackgroundFromAssets.setVisibility(View.VISIBLE);
        llBackgroundGallery.setVisibility(View.GONE);
        gvColor.setVisibility(View.GONE);
        gvFont.setVisibility(View.GONE);
        // The style list is swapped in one second after the tab shows, so the grid briefly keeps
        // its previous contents. It is not swapped in if another tab has set the mode by then, or
        // if the lists have not loaded yet.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check on selected keeps a later tap on the assets tab from being overwritten
                // by this delayed swap.
                if (backgroundFromAssetsAdapter != null && selected.equals("style")) {
                    backgroundFromAssetsAdapter.updateDataChanges(listStyle);
                }
            }
        }, 1000);
    }

    /**
     * Inside this method the parameter hides the String field of the same name, so comparisons
     * here are against the label, not the mode.
     */
    private void changesStateView(TextView selected) {
        for (int i = 0; i < listView.size(); i++) {
            if (selected == listView.get(i)) {
                selected.setBackgroundColor(getResources().getColor(R.color.color5ee2ee));
                selected.setTextColor(getResources().getColor(R.color.white));

            } else {
                listView.get(i).setBackgroundColor(getResources().getColor(R.color.white));
                listView.get(i).setTextColor(getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Crop output goes under external storage at Android/data/<package>/Files, and the directory
     * is created first if missing.
     */
    private void beginCrop(Uri source, Activity activity) {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                    + activity.getApplicationContext().getPackageName()
                    + "/Files");

                 // Create the storage directory if it does not exist
                    if (!mediaStorageDir.exists()){
                        mediaStorageDir.mkdirs();
                      }

                    // The file name ends in the current time in milliseconds, so each crop writes
                    // a new file instead of replacing the last one.
                    Uri destination = Uri.fromFile(new File(mediaStorageDir, "cropped_" + Calendar.getInstance().getTime().getTime()));
                    // Asks for a 3:2 crop. start launches the crop screen, whose result returns
                    // with Crop.REQUEST_CROP.
                    Crop.of(source, destination).withAspect(3, 2)
           .start(activity);

    }
    /**
     * With no provider cursor, the URI's own path is returned. Otherwise the DATA column of the
     * first row is read.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) { // No content provider row: fall back to the URI's own path
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }
    /**
     * Loads the font and style lists off the main thread; listBackground is already loaded in
     * findViews. onPostExecute then builds both grid adapters on the main thread.
     */
    class getBackgroundFromAssets extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            listFonts = methodUltilts.getFont(ActivityTheme.this, "fonts");
            listStyle = methodUltilts.getAllBackground(ActivityTheme.this, "style_demo");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // backgroundFromAssetsAdapter is assigned only here. Code that calls it skips it until
            // this task has finished.
            backgroundFromAssetsAdapter = new BackgroundFromAssetsAdapter(selected.equalsIgnoreCase("background") ? listBackground : listStyle, ActivityTheme.this, 20);
            // The grid first shows the list of the current mode: listStyle, as selected starts as
            // "style", or listBackground if that tab was tapped before the lists loaded.
            gvBackgroundFromAssets.setAdapter(backgroundFromAssetsAdapter);
             // The font grid's adapter is built here from listFonts. onItemClick reads the font
             // name back from this adapter with getItemAtPosition.
             listFontAdapters = new ListFontAdapters(ActivityTheme.this, listFonts);
             gvFont.setAdapter(listFontAdapters);
            super.onPostExecute(aVoid);
        }
    }
}
