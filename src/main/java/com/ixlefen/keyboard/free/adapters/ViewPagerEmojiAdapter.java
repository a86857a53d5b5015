/*
 * Supplies grid cells for a list of emoji entries. Each cell loads the entry's key as a path under
 * the app's assets through Glide and reports taps to an EmojiClickCallback. dataChanges swaps the
 * list and notifies the attached grid, so it reads the count and cells again.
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
import com.ixlefen.keyboard.free.callbacks.EmojiClickCallback;
import com.ixlefen.keyboard.free.models.EmojiObject;

import java.util.List;

public class ViewPagerEmojiAdapter extends BaseAdapter {

    private List<EmojiObject> listEmoji;
    private Context mContext;
    private LayoutInflater layoutInflater;
    private EmojiClickCallback emojiClickCallback;
    /**
     * When true, a tap passes an empty name instead of the entry's name, so the callback can use
     * only the key.
     */
    private boolean isEmoticons;

    public ViewPagerEmojiAdapter(List<EmojiObject> listEmoji, Context mContext, EmojiClickCallback emojiClickCallback, boolean isEmoticons) {
        this.listEmoji = listEmoji;
        this.mContext = mContext;
        this.emojiClickCallback = emojiClickCallback;
        this.isEmoticons = isEmoticons;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listEmoji.size();
    }

    @Override
    public Object getItem(int position) {
        return listEmoji.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call inflates a fresh cell.
        View view = layoutInflater.inflate(R.layout.item_grid_emoji, parent, false);

        ImageView imgEmoji = (ImageView) view.findViewById(R.id.imgGridEmoji);
        // The key is used as a path relative to the assets root, so a key such as "Smile/a.png"
        // loads from the Smile folder in assets.
        Glide.with(mContext).load("file:///android_asset/" + listEmoji.get(position).getKeyEmoji()).into(imgEmoji);

        imgEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from listEmoji when the tap happens, not when the cell is
                // built, so after dataChanges a tap reads the new list at the same position.
                if (!isEmoticons)
                    emojiClickCallback.emojiClickedListenner(listEmoji.get(position).getNameEmoji(), listEmoji.get(position).getKeyEmoji());
                else
                    emojiClickCallback.emojiClickedListenner("", listEmoji.get(position).getKeyEmoji());
            }
        });

        return view;
    }

    public void dataChanges(List<EmojiObject> listEmoji) {
        this.listEmoji = listEmoji;
        notifyDataSetChanged();
    }
}
