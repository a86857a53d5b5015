/*
 * A BaseAdapter whose item is the name string itself and whose id is its position. getView reuses
 * a passed-in TextView or inflates item_font, then sets both the text and the typeface on every
 * call, so a reused cell never keeps the previous font.
 */
package com.ixlefen.keyboard.free.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlefen.keyboard.free.R;

import java.util.List;

/**
 * Font grid. Each item is a font file name in the assets' "fonts" folder, shown in that font.
 */
public class ListFontAdapters extends BaseAdapter {

    private Context mContext;
    private List<String> listFonts;
    private LayoutInflater layoutInflater;

    public ListFontAdapters(Context context, List<String> listFonts) {
        this.mContext = context;
        this.listFonts = listFonts;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listFonts.size();
    }

    @Override
    public Object getItem(int position) {
        return listFonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reused views are the item_font TextViews made here, so the cast holds.
        TextView tvFont = (TextView) view;
        if (tvFont == null) {
            tvFont = (TextView) layoutInflater.inflate(R.layout.item_font, parent, false);
        }
        tvFont.setText(listFonts.get(position));
        // A typeface is loaded from assets each time a cell is bound, e.g. scrolling back over ten
        // cells loads ten fonts again; a name with no matching asset makes createFromAsset throw.
        tvFont.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + listFonts.get(position)));
        return tvFont;
    }
}
