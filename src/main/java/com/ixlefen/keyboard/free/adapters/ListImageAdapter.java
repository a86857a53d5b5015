/*
 * Shows a list of image sources loaded with Glide and reports each tap to a MakeEmojiClicked
 * callback with the tapped index and its string. The caller supplies the callback. setDataChanges
 * replaces the list reference and addItem puts a new entry at the front; both trigger a redraw.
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
import com.ixlefen.keyboard.free.callbacks.MakeEmojiClicked;

import java.util.List;

public class ListImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> listImage;
    private MakeEmojiClicked makeEmojiClicked;
    private LayoutInflater layoutInflater;
    public ListImageAdapter(Context context, List<String> listImage, MakeEmojiClicked makeEmojiClicked) {
        this.context = context;
        this.listImage = listImage;
        this.makeEmojiClicked = makeEmojiClicked;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.listImage.size();
    }

    @Override
    public Object getItem(int i) {
        return this.listImage.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This is the same holder pattern as the other adapters: the fresh holder is used only
        // when a cell is inflated, and a recycled cell brings its own from the tag.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_list_image, viewGroup, false);
            viewHolder.imgShow = (ImageView) convertView.findViewById(R.id.imgEmoiji);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each entry is passed straight to Glide as a string, so it can be any path or URI string
        // Glide accepts.
        Glide.with(context).load(listImage.get(position)).into(viewHolder.imgShow);
        // The listener is attached again on each bind and captures this call's position. For
        // example, tapping the first cell calls the callback with 0 and the first entry.
        viewHolder.imgShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeEmojiClicked.makeemoji_clickListenner(position, listImage.get(position));
            }
        });
        return convertView;
    }

    public void setDataChanges(List<String> listImage) {
        // The list is kept by reference and not copied, so addItem later inserts into the caller's
        // list.
        this.listImage = listImage;
        this.notifyDataSetChanged();
    }

    public void addItem(String actualItem) {
        // Inserting at index 0 moves every existing entry down one place, so an item that was at
        // position 2 is now at 3 and its tap reports 3.
        listImage.add(0, actualItem);
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imgShow;
    }
}
