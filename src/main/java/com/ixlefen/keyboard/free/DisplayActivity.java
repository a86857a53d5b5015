/*
 * Collects every saved sticker path from DensityUtils, wraps each one in an ImageItem, and hands
 * the list, newest first, to a DisplayAdapter that fills the grid.
 */
package com.ixlefen.keyboard.free;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.ixlefen.keyboard.free.adapters.DisplayAdapter;
import com.ixlefen.keyboard.free.models.ImageItem;
import com.ixlefen.keyboard.free.sticker.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery of the stickers made in the editor, newest first; the one just saved is among them.
 */
public class DisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        List<ImageItem> listImage = new ArrayList<>();
        // An empty or unreadable sticker folder gives an empty list, so the grid simply shows no
        // cells.
        for (String path : DensityUtils.getSavedImages()) {
            listImage.add(new ImageItem(path));
        }
        GridView gvDisplay = (GridView) findViewById(R.id.gvDisplay);
        gvDisplay.setAdapter(new DisplayAdapter(this, R.layout.grid_display_item_layout, listImage));
    }
}
