/*
 * Covers the setup guide. A theme stored earlier is kept when the guide starts. The three steps
 * (enable the keyboard, make it the default, open the settings) show, hide and lock as the system
 * state changes, and the first back press brings up a rating dialog. enableAndChooseKeyboard sets
 * that system state through Robolectric's input method shadow and the secure settings.
 */
package com.ixlefen.keyboard.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RatingBar;

import com.ixlefen.keyboard.free.models.ObjectTheme;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EnableActivityTest {

    @Before
    public void setUp() {
        // Clears the cached instance so each test reads the preferences of its own application.
        ShareThemeSave.mIntance = null;
    }

    /**
     * Enables this package's keyboard and makes it the default, the way the system records both.
     */
    static void enableAndChooseKeyboard(Context context) throws Exception {
        // Takes the first service that answers the input method action, read with its meta data so
        // InputMethodInfo can be built from it; if the list is empty, get(0) throws here.
        InputMethodInfo info = new InputMethodInfo(context, context.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0));
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        // The default keyboard is the input method id stored in secure settings.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());
    }

    @Test
    public void aThemeChosenEarlierSurvivesTheNextStart() {
        ObjectTheme theme = new ObjectTheme();
        theme.getBackgroundKeyboard().setmStyleKeyboard("theme_9");
        ShareThemeSave.getmIntance(RuntimeEnvironment.getApplication()).saveData(theme);
        // Starting the guide must not overwrite the theme already saved.
        Robolectric.buildActivity(EnableActivity.class).setup();
        assertEquals("theme_9", ShareThemeSave.getmIntance(RuntimeEnvironment.getApplication()).getObjectTheme().getBackgroundKeyboard().getmStyleKeyboard());
    }

    @Test
    public void guideWalksThroughTheThreeStepsAndAsksForARatingOnBack() throws Exception {
        ActivityController<EnableActivity> controller = Robolectric.buildActivity(EnableActivity.class).setup();
        EnableActivity activity = controller.get();
        View step1 = activity.findViewById(R.id.llEnableIosKey);
        View step2 = activity.findViewById(R.id.llSetIosKeyAsDefaul);
        View step3 = activity.findViewById(R.id.llCustomKeyboard);
        // Even on a first start the guide stores a theme under "key_theme".
        assertTrue(activity.getSharedPreferences("keyboard_share_name", 0).contains("key_theme"));
        assertEquals(View.VISIBLE, step1.getVisibility());
        assertEquals(View.GONE, step2.getVisibility());

        step1.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        enableAndChooseKeyboard(activity);
        // Another keyboard's id replaces ours as the default, leaving ours enabled but not chosen.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.other.keyboard/.Ime");
        // The guide reads the keyboard state again on resume, which shows step 2 and locks step 1.
        controller.pause().resume();
        assertEquals(View.VISIBLE, step2.getVisibility());
        assertFalse(step1.isEnabled());
        assertEquals(View.GONE, step3.getVisibility());

        step2.performClick();
        enableAndChooseKeyboard(activity);
        // Step 3 appears only after 100 ms of looper time, so the default keyboard is checked on a
        // delay rather than at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, step3.getVisibility());
        assertEquals(View.GONE, step1.getVisibility());

        step3.performClick();
        assertEquals(SettingAcitvity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // Setting the rating fires the bar's listener, which closes the dialog and opens the store
        // page.
        TestHelpers.findView(dialog.getWindow().getDecorView(), RatingBar.class).setRating(5);
        assertFalse(dialog.isShowing());
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // The rating dialog shows only on the first back press, and the second press finishes the
        // activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
