/*
 * Lists background images kept in the app's assets folder, each entry a path relative to that
 * folder, and loads them into grid cells with Glide. getView prefixes each path with the
 * android_asset file URI so Glide can read it. updateDataChanges swaps in a whole new list and
 * setPositionSelected stores a selected index; both redraw the grid.
 */
package com.ixlefen.keyboard.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixlefen.keyboard.free.R;

import java.util.List;

public class BackgroundFromAssetsAdapter extends BaseAdapter {

    private List<String> listBackground;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private int mPosition;

    public BackgroundFromAssetsAdapter(List<String> listBackground, Context context, int Position) {
        this.listBackground = listBackground;
        this.mContext = context;
        this.mPosition = Position;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listBackground.size();
    }

    @Override
    public Object getItem(int position) {
        return listBackground.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A holder is created on every call, but it is kept only when a new cell is inflated. A
        // recycled cell replaces it with the holder already in its tag.
        ViewHolder viewHolder = new ViewHolder();
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_gridview_background_fromassets, parent, false);
            //get reference view
            viewHolder.imgBackground = (ImageView) view.findViewById(R.id.imgGvBackgroundFromAssets);

            //get image choose
            viewHolder.imgChoose = (ImageView) view.findViewById(R.id.imChoose);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Glide loads the asset path asynchronously into the cell's ImageView, so the cell can be
        // returned before the image arrives.
        Glide.with(mContext).load("file:///android_asset/" + listBackground.get(position)).into(viewHolder.imgBackground);
        return view;
    }

    //update item adapter gridview
    public void updateDataChanges(List<String> listBackground) {
        // The passed list is kept by reference and not copied, so later changes the caller makes
        // to it show at the next redraw.
        this.listBackground = listBackground;
        notifyDataSetChanged();
    }

    //update check
    public void setPositionSelected(int po) {
        // The index is stored and the grid is asked to redraw every visible cell.
        mPosition = po;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imgBackground;
        ImageView imgChoose;
    }

}
