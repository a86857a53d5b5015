package com.ixlefen.keyboard.free.ultils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the files of an assets folder, in name order.
 */
public class MethodUltilts {

    /**
     * Each method takes the context it lists with, so none is kept here.
     */
    public MethodUltilts(Context context) {
    }

    /**
     * Paths relative to the assets folder, such as "bg_theme/bg_1.jpg", as the grids load them
     * after "file:///android_asset/".
     */
    public List<String> getAllBackground(Context context, String folder) {
        List<String> result = new ArrayList<>();
        for (String name : getFont(context, folder)) {
            result.add(folder + "/" + name);
        }
        return result;
    }

    /**
     * The file names alone, such as "NotoMono-Regular.ttf": the names the font grid shows and the
     * keyboard looks up in that folder. An unreadable folder gives an empty list.
     */
    public List<String> getFont(Context context, String folder) {
        String[] files = new String[0];
        try {
            files = context.getAssets().list(folder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }
}
