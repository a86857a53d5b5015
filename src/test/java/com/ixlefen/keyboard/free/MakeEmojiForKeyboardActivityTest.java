/*
 * Checks the sticker maker. Its canvas starts with one shape sticker, and picks from the tabs add
 * stickers or replace them. The result is saved and shown in the gallery, and clearing restores
 * the starting canvas. Touches select, move and delete stickers. addFromTab switches tabs and
 * clicks an item view taken from the shared grid, and touch sends events straight to the canvas.
 */
package com.ixlefen.keyboard.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixlefen.keyboard.free.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode makes saving the canvas write a real, non-empty image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeEmojiForKeyboardActivityTest {

    private MakeEmojiForKeyboardActivity activity;
    private RelativeLayout canvas;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MakeEmojiForKeyboardActivity.class).setup().get();
        canvas = (RelativeLayout) activity.findViewById(R.id.rlt_addSticker);
    }

    private String sticker(int index) {
        return ((StickerView) canvas.getChildAt(index)).getPathImg();
    }

    private void addFromTab(int tab, int item) {
        activity.findViewById(tab).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.grv_emoji);
        // The item view is taken from the adapter and clicked directly, without laying out the
        // grid.
        grid.getAdapter().getView(item, null, grid).findViewById(R.id.imgItem).performClick();
    }

    private void touch(int action, float x, float y) {
        canvas.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void stickersAreAddedReplacedByTheirPairAndSavedIntoTheGallery() {
        assertEquals(1, canvas.getChildCount());
        assertEquals("Shape/1.png", sticker(0));

        addFromTab(R.id.img_eyes, 0);
        assertEquals("Eyes/1.png", sticker(1));
        // After these two picks there are still two stickers: the shape slot holds MoreShape/1.png
        // and the eyes slot EyesBig/2.png, so each pick replaces the sticker of its kind.
        addFromTab(R.id.img_more_eyes, 1);
        addFromTab(R.id.img_emoji, 0);
        assertEquals(2, canvas.getChildCount());
        assertEquals("MoreShape/1.png", sticker(0));
        assertEquals("EyesBig/2.png", sticker(1));

        activity.findViewById(R.id.imgSave).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), gallery.getComponent().getClassName());
        // The gallery receives the saved file's path in "image", and the file has content.
        assertTrue(new File(gallery.getStringExtra("image")).length() > 0);

        activity.findViewById(R.id.img_clean).performClick();
        assertEquals(1, canvas.getChildCount());
        assertEquals("Shape/1.png", sticker(0));
    }

    @Test
    public void touchesSelectMoveAndDeleteStickersAndTheEmptyCanvasEndsEditing() {
        addFromTab(R.id.img_eyes, 0);
        StickerView shape = (StickerView) canvas.getChildAt(0);
        // Moving 80 above the centre goes past the eyes' half height of 20 but stays inside the
        // shape's half height of 110.
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f - 80;
        // Above the eyes (90 x 40) but on the shape (220 x 220) beneath them, both centred.
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Touching the shape brings it in front of the eyes, to child index 1.
        assertSame(shape, canvas.getChildAt(1));
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(MotionEvent.ACTION_UP, x + 30, y + 20);
        // The moved shape's top-left corner is the centre minus half of 220, plus the move of 30
        // across and 20 down.
        float cornerX = canvas.getWidth() / 2f - 110 + 30, cornerY = canvas.getHeight() / 2f - 110 + 20;

        // A tap on empty canvas at (5, 5) ends editing.
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_UP, 5, 5);
        touch(MotionEvent.ACTION_DOWN, cornerX, cornerY);
        touch(MotionEvent.ACTION_UP, cornerX, cornerY);
        // With editing ended, a tap on the corner deletes nothing, but the next press there, on
        // the now selected shape, deletes it and only the eyes remain.
        assertEquals(2, canvas.getChildCount());
        touch(MotionEvent.ACTION_DOWN, cornerX, cornerY);
        assertEquals(1, canvas.getChildCount());
        assertEquals("Eyes/1.png", sticker(0));
    }
}
