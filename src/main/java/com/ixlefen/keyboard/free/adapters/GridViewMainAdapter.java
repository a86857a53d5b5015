/*
 * Shows sticker images from the assets folder in a grid. Tapping one places that sticker onto the
 * given root layout through StickerUtils. Each cell's ImageView carries its current position as a
 * keyed tag, and the click listener reads it back to find the path. An image is loaded with Glide
 * only after a test open of the asset succeeds. updateReceiptsList replaces the contents of the
 * held list in place.
 */
package com.ixlefen.keyboard.free.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixlefen.keyboard.free.R;
import com.ixlefen.keyboard.free.sticker.BubbleTextView;
import com.ixlefen.keyboard.free.sticker.StickerUtils;
import com.ixlefen.keyboard.free.sticker.StickerView;

import java.io.IOException;
import java.util.ArrayList;

public class GridViewMainAdapter extends BaseAdapter {

    private int layoutResourceId;
    private Context context;
    ArrayList<String> listStrImage;
    RelativeLayout mContentRootView;
    private ArrayList<View> mViews;

    private BubbleTextView mCurrentEditTextView;
    private StickerView mCurrentView;
    StickerUtils stickerUtils;

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater. Stickers
     * are added to mContentRootView.
     */
    public GridViewMainAdapter(Context context, int layoutResourceId, ArrayList<String> listStrImage, RelativeLayout mContentRootView) {
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.listStrImage = listStrImage;
        this.mContentRootView = mContentRootView;
    }

    @Override
    public int getCount() {
        return listStrImage.size();
    }

    @Override
    public Object getItem(int position) {
        return listStrImage.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.imgItem);
            // The position is stored under the key R.id.imgItem so it does not clash with the
            // cell's plain holder tag. The single listener per cell reads this key when it is
            // clicked.
            holder.image.setTag(R.id.imgItem, position);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int post = Integer.parseInt(view.getTag(R.id.imgItem).toString());
                    String path = listStrImage.get(post);
                    // Each tap creates a new StickerUtils and stores it in the field, replacing
                    // the previous one.
                    stickerUtils = new StickerUtils();
                    stickerUtils.addStickerView(context, path, mContentRootView);
                }
            });
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
            // A recycled cell gets its tag updated to the new position, so the listener set when
            // the cell was first made still finds the right path. For example, a cell made for
            // position 0 and reused for 12 has tag 12, and a tap adds the sticker from
            // listStrImage.get(12).
            holder.image.setTag(R.id.imgItem, position);
        }
        try {
            // skip loading when the asset cannot be opened
            context.getAssets().open(listStrImage.get(position) + "").close();

            // Assets are read through the android_asset file URI, the same prefix
            // BackgroundFromAssetsAdapter uses.
            Glide.with(context).load(Uri.parse("file:///android_asset/" + listStrImage.get(position))).into(holder.image);
        } catch (IOException ex) {
        }

        return row;
    }

    public void updateReceiptsList(ArrayList<String> newlist) {
        // The held list is cleared and refilled instead of having its reference replaced, so
        // anyone else holding that list sees the new contents.
        listStrImage.clear();
        listStrImage.addAll(newlist);
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView image;
    }
}
