/*
 * Drives the theme screen in Robolectric and checks that each choice lands in the stored theme
 * held by ShareThemeSave and reaches the keyboard as a local broadcast. setUp builds a fresh
 * activity, records every "custom_name" and "setFonts" broadcast in one list for the whole test,
 * and waits for the font grid to load. The choose helper then clicks a tab, lets the main looper
 * settle and clicks a grid position. The tests cover colour, asset picture, font and style
 * choices, what happens when a tab click comes before the lists load, and the gallery
 * pick-and-crop path.
 */
package com.ixlefen.keyboard.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;

import com.ixlefen.keyboard.free.models.BackgroundKeyboard;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode gives bitmaps real pixel data, so the picture written and cropped in the
 * last test is a file with actual content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityThemeTest {

    private ActivityTheme activity;
    /**
     * Filled by the receiver registered in setUp and never cleared within a test, so its indices
     * count every broadcast since the activity started listening.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the cached instance so getmIntance builds one for this test's application instead
        // of reusing one from an earlier test.
        ShareThemeSave.mIntance = null;
        activity = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        IntentFilter filter = new IntentFilter("custom_name");
        filter.addAction("setFonts");
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        final GridView gvFont = (GridView) activity.findViewById(R.id.gvFont);
        // The font list loads asynchronously, and choose needs an adapter on the grid before it
        // can click an item.
        TestHelpers.idleUntil(() -> gvFont.getAdapter() != null);
    }

    private BackgroundKeyboard stored() {
        return ShareThemeSave.getmIntance(activity).getObjectTheme().getBackgroundKeyboard();
    }

    private void choose(int tab, int grid, int position) {
        activity.findViewById(tab).performClick();
        // A second of looper time lets delayed work from the tab switch run before the grid is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView gridView = (GridView) activity.findViewById(grid);
        // The grid is clicked with no item view, and the position doubles as the row id.
        gridView.performItemClick(null, position, position);
        // Runs what the click posted, such as the toast and the broadcast, before the test asserts
        // on them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colourBackgroundStyleAndFontReachTheStoredThemeAndTheKeyboard() {
        choose(R.id.tvChoosebackgroundColor, R.id.gvColor, 3);
        // Position 3 of the colour grid is the clay blue colour, and after it none of the three
        // picture flags is set.
        assertEquals(activity.getString(R.color.bg_clay_blue), stored().getmColor_bg());
        assertFalse(stored().isAssets() || stored().isDrawable() || stored().isBackground());
        assertEquals(activity.getString(R.string.Successfulinstallations), ShadowToast.getTextOfLatestToast());

        choose(R.id.tvChooseBackgroundFromAssets, R.id.gvBackgroundFromAssets, 1);
        assertTrue(stored().isAssets());
        assertEquals("bg_theme/bg_2.jpg", stored().getmPath_bg());

        choose(R.id.tvChooseFont, R.id.gvFont, 0);
        assertTrue(stored().isSetFont());
        // Broadcasts from all earlier choices stay in the list, so the font intent is looked up at
        // index 2 and not at the end.
        Intent font = broadcasts.get(2);
        assertEquals("setFonts", font.getAction());
        assertEquals("DejaVuSans-ExtraLight.ttf", font.getStringExtra("nameFont"));

        // Styles share the asset-picture grid, so the style tab is read through
        // gvBackgroundFromAssets, where position 5 gives "theme_6".
        choose(R.id.tvChooseStyle, R.id.gvBackgroundFromAssets, 5);
        assertEquals("theme_6", stored().getmStyleKeyboard());
        assertTrue(stored().isDrawable());
        // Choosing a style turns off the asset picture and the font chosen earlier in this test.
        assertFalse(stored().isAssets() || stored().isSetFont());
        // Five broadcasts have arrived by now, and the last is a "custom_name" from the style
        // choice.
        assertEquals(5, broadcasts.size());
        assertEquals("custom_name", broadcasts.get(4).getAction());
    }

    @Test
    public void theBackgroundsTabShowsBackgroundsBeforeTheListsLoadAndRightAfterTheStyleTab() {
        List<Runnable> loading = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the tab click below happens while the
        // lists are still unloaded.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        ActivityTheme early = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        early.findViewById(R.id.tvChooseBackgroundFromAssets).performClick();
        // Runs the held loading tasks, and the idle then delivers their results on the main
        // thread.
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 is a background path, not a style, so the tab clicked early still shows
        // backgrounds once the lists arrive.
        assertEquals("bg_theme/bg_2.jpg", ((GridView) early.findViewById(R.id.gvBackgroundFromAssets)).getAdapter().getItem(1));

        // The style tab is clicked without waiting and the backgrounds tab right after it, so the
        // shared grid must switch back to backgrounds.
        activity.findViewById(R.id.tvChooseStyle).performClick();
        choose(R.id.tvChooseBackgroundFromAssets, R.id.gvBackgroundFromAssets, 1);
        assertEquals("bg_theme/bg_2.jpg", ((GridView) activity.findViewById(R.id.gvBackgroundFromAssets)).getAdapter().getItem(1));
    }

    @Test
    public void aPickedPictureIsCroppedAndStoredAsTheBackground() throws Exception {
        // A 300 by 300 PNG in external storage serves as the picture the user picks.
        File picture = new File(Environment.getExternalStorageDirectory(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.findViewById(R.id.tvChoosebackgroundFromGalery).performClick();
        activity.findViewById(R.id.imgAddImage).performClick();
        ShadowActivity shadowActivity = shadowOf(activity);
        // The add-image click starts a picker, and answering it with the file's Uri makes the
        // activity start the crop screen next.
        Intent pick = shadowActivity.getNextStartedActivity();
        shadowActivity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowActivity.getNextStartedActivity();
        // The crop screen runs as its own activity, built from the intent the theme screen
        // started.
        CropImageActivity cropActivity = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The crop frame is ready once the "please wait" dialog has gone.
        TestHelpers.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        cropActivity.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        // The crop result is ready only once the crop screen is finishing.
        TestHelpers.idleUntil(cropActivity::isFinishing);
        Intent cropped = shadowOf(cropActivity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());

        // Handing the crop result back is what makes the theme screen store the picture.
        shadowActivity.receiveResult(crop, Activity.RESULT_OK, cropped);
        // The stored flag may not be set at once, so the test idles until it is.
        TestHelpers.idleUntil(() -> stored().isBackground());
        // The stored path is the output Uri that the theme screen gave the crop screen, and the
        // file at that path has content.
        assertEquals(crop.<Uri>getParcelableExtra("output").getPath(), stored().getmPath_bg());
        assertTrue(new File(stored().getmPath_bg()).length() > 0);
        // No other choice was made in this test, so the first broadcast is the reload sent for the
        // picture.
        assertEquals("custom_name", broadcasts.get(0).getAction());
    }
}
