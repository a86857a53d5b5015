/*
 * Checks the gallery of saved stickers. Two images saved through DensityUtils appear newest first,
 * and sharing opens a chooser. Deleting removes an item and closes its dialog only when the file
 * itself could be deleted.
 */
package com.ixlefen.keyboard.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.ixlefen.keyboard.free.models.ImageItem;
import com.ixlefen.keyboard.free.sticker.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DisplayActivityTest {

    @Test
    public void showsTheSavedStickersNewestFirstAndDeletesOnlyWhatItCould() throws Exception {
        String older = DensityUtils.saveImageToCard(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The pause puts the two saves in different milliseconds, so their order is defined.
        Thread.sleep(2);
        String newer = DensityUtils.saveImageToCard(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The "image" extra names the newer file, the one just saved.
        DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class, new Intent().putExtra("image", newer)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gvDisplay);
        assertEquals(newer, ((ImageItem) grid.getAdapter().getItem(0)).getPath());
        assertEquals(older, ((ImageItem) grid.getAdapter().getItem(1)).getPath());

        // A new item view is taken from the adapter and its image is clicked, which opens a dialog
        // with share and delete buttons.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgItemDisplay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Removing the file beforehand makes the delete button fail, so the dialog stays open and
        // the item stays in the grid.
        new File(newer).delete();
        dialog.findViewById(R.id.btnDelete).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(2, grid.getAdapter().getCount());

        // Item 1 is the older picture, whose file still exists, so deleting it closes the dialog
        // and leaves only the newer one.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imgItemDisplay).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnDelete).performClick();
        assertFalse(new File(older).exists());
        assertFalse(dialog.isShowing());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(newer, ((ImageItem) grid.getAdapter().getItem(0)).getPath());
    }
}
