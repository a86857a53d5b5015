/*
 * Checks the settings screen. Each switch flips its value in the "ikeyboard" preferences and its
 * icon, and the popup switch also tells the keyboard through a "setup_popup" broadcast. Each row
 * opens its screen, and back finishes the activity.
 */
package com.ixlefen.keyboard.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingAcitvityTest {

    @Test
    public void switchesFlipTheStoredSettingsAndRowsOpenTheirScreens() {
        SettingAcitvity activity = Robolectric.buildActivity(SettingAcitvity.class).setup().get();
        final List<String> popupStates = new ArrayList<>();
        // Records the state each popup broadcast carries, in the order they arrive.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                popupStates.add(intent.getStringExtra("setup_popup"));
            }
        }, new IntentFilter("setup_popup"));
        SharedPreferences preferences = activity.getSharedPreferences("ikeyboard", Context.MODE_PRIVATE);
        ImageView sound = (ImageView) activity.findViewById(R.id.img_state_sound);
        ImageView popup = (ImageView) activity.findViewById(R.id.img_state_PopUp);
        // On a first start sound is off and the popup is on.
        assertEquals(R.drawable.switch_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.switch_on, shadowOf(popup.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.rltSound).performClick();
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check.
        assertTrue(preferences.getBoolean("enable_sound", false));
        assertEquals(R.drawable.switch_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // The switch icon toggles the setting as its row does, so this click turns sound back off.
        sound.performClick();
        assertFalse(preferences.getBoolean("enable_sound", true));

        // The icon turns the popup off and the row turns it on again, and both broadcasts wait
        // until the idle delivers them.
        popup.performClick();
        activity.findViewById(R.id.rltPopUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.getBoolean("enable_popup", false));
        assertEquals(R.drawable.switch_on, shadowOf(popup.getDrawable()).getCreatedFromResId());
        // One broadcast per toggle, "off" then "on", in click order.
        assertEquals(List.of("off", "on"), popupStates);

        activity.findViewById(R.id.rlTheme).performClick();
        assertEquals(ActivityTheme.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rltCreateEmoji).performClick();
        assertEquals(MakeEmojiForKeyboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rltPrivacyPolicy).performClick();
        // The privacy policy opens through a view intent rather than a screen of this app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
