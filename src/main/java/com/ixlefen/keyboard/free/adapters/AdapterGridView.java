/*
 * Feeds a grid of theme choices. Each cell shows a colour swatch and the theme's name from an
 * ItemTheme list. Cells are inflated once and reused through a ViewHolder stored in the view's
 * tag. setPositionSelected records a selected index and asks the grid to redraw.
 */
package com.ixlefen.keyboard.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.keyboard.free.R;
import com.ixlefen.keyboard.free.models.ItemTheme;

import java.util.ArrayList;

public class AdapterGridView extends ArrayAdapter<ItemTheme> {
    private Context context;
    private ArrayList<ItemTheme> arrChooseTheme;
    private int mPosition;

    public AdapterGridView(Context context, int resource, ArrayList<ItemTheme> arrThemeItem, int position) {
        super(context, resource, arrThemeItem);
        this.arrChooseTheme = arrThemeItem;
        this.context = context;
        this.mPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;
        // A null convertView means a new cell: it is inflated and its child views are cached in
        // the tag. Otherwise the cached holder is reused, so findViewById runs only once per cell.
        if (row == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            row = inflater.inflate(R.layout.item_theme, parent, false);
            viewHolder.imageView = (TextView) row.findViewById(R.id.imTheme);
            viewHolder.imCheck = (ImageView) row.findViewById(R.id.imChoose);
            viewHolder.tvName = (TextView) row.findViewById(R.id.tvThemes);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        // getIdTheme is passed to getColor as a colour resource id, so it must name a colour
        // resource. The colour is painted as the background of the TextView that serves as the
        // swatch.
        viewHolder.imageView.setBackgroundColor(context.getResources().getColor(arrChooseTheme.get(position).getIdTheme()));
        viewHolder.tvName.setText(arrChooseTheme.get(position).getName());
        return row;
    }

    public void setPositionSelected(int po) {
        // Storing the index and calling notifyDataSetChanged makes getView run again for every
        // visible cell.
        mPosition = po;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView imageView;
        ImageView imCheck;
        TextView tvName;
    }
}
