/*
 * Runs the keyboard service against an EditText in a host activity. The tests check typing with
 * shift and delete, how the keyboard wears the theme chosen on the theme screen, which stored
 * background wins, the key preview popup and its setting, and the emoji panel. startKeyboard
 * builds a new input view and binds it as the system would, and press and key find keys by their
 * tag. Theme changes reach the running keyboard when the theme is saved and a broadcast is sent,
 * as in reloadTheme, followed by a looper idle that delivers it.
 */
package com.ixlefen.keyboard.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlefen.keyboard.free.models.ObjectTheme;
import com.ixlefen.keyboard.free.sticker.DensityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class KeyboardServiceTest {

    private KeyboardService service;
    private View keyboard;
    private EditText editText;

    @Before
    public void setUp() {
        // Clears the cached theme store so startKeyboard reads this test's preferences.
        ShareThemeSave.mIntance = null;
        startKeyboard();
    }

    /**
     * Starts the keyboard on an EditText of another app's screen, as the system binds it.
     */
    private void startKeyboard() {
        service = Robolectric.setupService(KeyboardService.class);
        keyboard = service.onCreateInputView();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(host);
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        // The keyboard sits in the host's layout so that it is measured and laid out, which the
        // touch and pager tests rely on.
        layout.addView(keyboard);
        host.setContentView(layout);
        EditorInfo info = new EditorInfo();
        // This package name comes back as the target of the sticker send intent in the emoji test.
        info.packageName = "com.example.chat";
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(editText.onCreateInputConnection(info), info);
        service.onStartInputView(info, false);
    }

    private void press(String key) {
        // Keys are found by tag, and the tag stays lowercase while the label changes with shift,
        // as key("a") shows.
        keyboard.findViewWithTag(key).performClick();
    }

    private TextView key(String key) {
        return (TextView) keyboard.findViewWithTag(key);
    }

    @Test
    public void typesLettersWithShiftAndDelete() {
        press("h");
        press("i");
        press("shift");
        // Shift shows capitals on the letter keys before the next press.
        assertEquals("A", key("a").getText().toString());
        // Shift covers only the next letter: this press types A, the next types b, and delete
        // removes the b, so with the space the text reads "hiA ".
        press("a");
        press("b");
        press("delete");
        press(" ");
        assertEquals("hiA ", editText.getText().toString());
        // The labels are back to lowercase after the shifted letter.
        assertEquals("b", key("b").getText().toString());
    }

    private void choose(ActivityTheme theme, int tab, int grid, int position) {
        theme.findViewById(tab).performClick();
        // The second of looper time lets the tab switch finish, and the final idle delivers what
        // the choice sends to the running keyboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) theme.findViewById(grid)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wearsTheColourFontAndStyleChosenOnTheThemeScreen() throws Exception {
        ActivityTheme theme = Robolectric.buildActivity(ActivityTheme.class).setup().get();
        // The theme screen loads its lists asynchronously, so the test waits for the font grid
        // before clicking any grid.
        TestHelpers.idleUntil(() -> ((GridView) theme.findViewById(R.id.gvFont)).getAdapter() != null);

        choose(theme, R.id.tvChoosebackgroundColor, R.id.gvColor, 3);
        // The keyboard started in setUp takes the colour without a restart.
        assertEquals(Color.parseColor(theme.getString(R.color.bg_clay_blue)), ((ColorDrawable) keyboard.getBackground()).getColor());
        choose(theme, R.id.tvChooseFont, R.id.gvFont, 1);
        assertNotSame(Typeface.DEFAULT, key("q").getTypeface());

        // A new keyboard still shows the font, so the font is read from the stored theme and not
        // only from the broadcast.
        startKeyboard();
        assertNotSame(Typeface.DEFAULT, key("q").getTypeface());
        choose(theme, R.id.tvChooseStyle, R.id.gvBackgroundFromAssets, 2);
        assertEquals(R.drawable.theme_galexy, shadowOf(keyboard.getBackground()).getCreatedFromResId());
        // A style replaces the background with its drawable and drops the chosen font back to the
        // default typeface.
        assertSame(Typeface.DEFAULT, key("q").getTypeface());
    }

    @Test
    public void aPickedPictureComesBeforeAnAssetPictureWhichComesBeforeAStyle() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ObjectTheme theme = new ObjectTheme();
        // All three sources are set at once so that only their priority decides which one shows.
        theme.getBackgroundKeyboard().setIsDrawable(true);
        theme.getBackgroundKeyboard().setmStyleKeyboard("theme_4");
        theme.getBackgroundKeyboard().setIsAssets(true);
        theme.getBackgroundKeyboard().setmPath_bg("bg_theme/bg_1.jpg");
        reloadTheme(theme);
        // The 240-wide bitmap is the asset picture and not the style drawable, so an asset picture
        // comes before a style.
        assertEquals(240, ((BitmapDrawable) keyboard.getBackground()).getBitmap().getWidth());

        // With the other flags still set, turning on the picked-picture flag makes the 30 by 20
        // file the background.
        theme.getBackgroundKeyboard().setBackground(true);
        theme.getBackgroundKeyboard().setmPath_bg(picture.getPath());
        reloadTheme(theme);
        assertEquals(30, ((BitmapDrawable) keyboard.getBackground()).getBitmap().getWidth());
    }

    private void reloadTheme(ObjectTheme theme) {
        ShareThemeSave.getmIntance(service).saveData(theme);
        // The keyboard reloads the stored theme on "custom_name", and LocalBroadcastManager
        // delivers through the main looper, which is why the idle follows.
        LocalBroadcastManager.getInstance(service).sendBroadcast(new Intent("custom_name"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(View view, int action) {
        // A single event at (1, 1) inside the view, with its down time and event time both set to
        // now.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    @Test
    public void keyPreviewFollowsThePopupSwitch() {
        // Built only for its popup row, which the test clicks later to turn the preview off.
        SettingAcitvity settings = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        touch(key("q"), MotionEvent.ACTION_DOWN);
        // The preview is the newest popup window the application has created.
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(preview.isShowing());
        assertEquals("q", ((TextView) preview.getContentView()).getText().toString());
        touch(key("q"), MotionEvent.ACTION_UP);
        assertFalse(preview.isShowing());

        // The popup setting starts on, so this click turns it off, and the idle delivers the
        // change to the keyboard.
        settings.findViewById(R.id.rltPopUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        touch(key("w"), MotionEvent.ACTION_DOWN);
        // Pressing another key no longer shows the preview.
        assertFalse(preview.isShowing());
    }

    @Test
    public void emojiPanelTypesEmojiAndSendsPictures() {
        // Saved before startKeyboard so that the new keyboard's sticker page lists it.
        String sticker = DensityUtils.saveImageToCard(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        startKeyboard();
        // The switch key hides the letter keys and shows the emoji pager.
        press("switch");
        assertEquals(View.GONE, keyboard.findViewById(R.id.llKeys).getVisibility());
        ViewPager pager = (ViewPager) keyboard.findViewById(R.id.vpEmoji);
        LinearLayout tabs = (LinearLayout) keyboard.findViewById(R.id.indicator);

        // The first item of page 0 is typed into the editor as text.
        pickFromPage(pager, 0, R.id.imgGridEmoji);
        assertEquals(new String(Character.toChars(0x1f389)), editText.getText().toString());

        // Each child of the "indicator" strip is a tab for one page, and clicking it moves the
        // pager.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        pickFromPage(pager, 1, R.id.imgGridEmoji);
        // An item on page 1 is sent as a picture file in a started activity instead of being
        // typed.
        Intent emoticon = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(new File(emoticon.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).length() > 0);

        // Moving the pager directly moves the tab selection with it.
        pager.setCurrentItem(2);
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
        pickFromPage(pager, 2, R.id.imgEmoiji);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A sticker goes out as a PNG share aimed at the editor's app, with
        // FLAG_ACTIVITY_NEW_TASK, which a start from a service needs.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/png", sent.getType());
        assertEquals("com.example.chat", sent.getPackage());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(sticker, sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
    }

    /**
     * Taps the first picture of a page; the pager lays page i out at i times its width.
     */
    private void pickFromPage(ViewPager pager, int page, int picture) {
        // Idling first lets the pager lay out its pages after a tab click or setCurrentItem.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager's children are not in page order, so each page is found by its left edge;
            // for example, page 2 starts at twice the pager's width.
            if (pager.getChildAt(i).getLeft() == page * pager.getWidth()) {
                GridView grid = (GridView) pager.getChildAt(i);
                grid.getAdapter().getView(0, null, grid).findViewById(picture).performClick();
                return;
            }
        }
        // Reached when the page is not among the pager's children, for example a page beyond its
        // offscreen limit.
        throw new AssertionError("page " + page + " is not laid out");
    }
}
