package com.ixlefen.keyboard.free.sticker;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The stickers made in the editor: saved as PNG files in one folder on external storage.
 */
public class DensityUtils {

    private static File getStickerFolder() {
        return new File(Environment.getExternalStorageDirectory(), "KeyboardStickers");
    }

    /**
     * Returns the saved file's path, or null when it could not be written.
     */
    public static String saveImageToCard(Bitmap bitmap) {
        File folder = getStickerFolder();
        folder.mkdirs();
        // The time in the name keeps every save apart and orders them.
        File file = new File(folder, "sticker_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * The paths of the saved stickers, newest first.
     */
    public static List<String> getSavedImages() {
        List<String> paths = new ArrayList<>();
        File[] files = getStickerFolder().listFiles();
        if (files != null) {
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
