/*
 * Runs the keyboard's settings screen, where the sound and popup switches are read from and
 * written to the "ikeyboard" preferences file, and other rows open more screens. onCreate binds
 * the views, makes this activity the click listener for all of them and sets each switch image
 * from its stored flag. onClick then acts on whichever view was tapped. Each toggle reads the
 * current flag, writes the opposite value through saveDataSound and swaps the switch image, so the
 * stored value and the picture stay in step. Popup toggles also broadcast "on" or "off" locally
 * through sendPopUp so a listener in the same process can react.
 */
package com.ixlefen.keyboard.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SettingAcitvity extends FragmentActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private RelativeLayout rltSound, rlTheme, rltPopUp, rltCreateEmoji;
    private ImageView img_state_sound, img_state_PopUp;
    /**
     * The one preferences handle used both for the first switch images and for every later toggle.
     * It is set in onCreate before any listener is attached, so a click never finds it null.
     */
    private SharedPreferences sharedPreferences;
    /**
     * After a popup toggle the soft keyboard is requested against this field.
     */
    private EditText edtTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_acitvity);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        edtTest = (EditText) findViewById(R.id.edtTest);
        rltSound = (RelativeLayout) findViewById(R.id.rltSound);
        rlTheme = (RelativeLayout) findViewById(R.id.rlTheme);
        rltPopUp = (RelativeLayout) findViewById(R.id.rltPopUp);
        rltCreateEmoji = (RelativeLayout) findViewById(R.id.rltCreateEmoji);
        img_state_sound = (ImageView) findViewById(R.id.img_state_sound);
        img_state_PopUp = (ImageView) findViewById(R.id.img_state_PopUp);

        // This is opened before the switch images below are set, because both starting states are
        // read from it.
        sharedPreferences = getSharedPreferences("ikeyboard", MODE_PRIVATE);

        // The privacy row is found by id and never kept in a field, which is why onClick matches
        // it by getId and not by reference.
        findViewById(R.id.rltPrivacyPolicy).setOnClickListener(this);
        rltSound.setOnClickListener(this);
        rlTheme.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        rltCreateEmoji.setOnClickListener(this);
        img_state_PopUp.setOnClickListener(this);
        rltPopUp.setOnClickListener(this);
        img_state_sound.setOnClickListener(this);
        //khởi tạo trạng thái của switch âm thanh
        if (sharedPreferences.getBoolean("enable_sound", false)) {
            img_state_sound.setImageResource(R.drawable.switch_on);
        } else {
            img_state_sound.setImageResource(R.drawable.switch_off);
        }
        //khởi tạo trạng thái của switch popup
        if (sharedPreferences.getBoolean("enable_popup", true)) {
            img_state_PopUp.setImageResource(R.drawable.switch_on);
        } else {
            img_state_PopUp.setImageResource(R.drawable.switch_off);
        }
    }

    @Override
    public void onClick(View v) {
        // The sound row and its switch image run the same toggle, so tapping either one flips the
        // flag. For example, a stored true writes false and shows switch_off.
        if (v == rltSound) { // neu nhan vao item tieng
            if (sharedPreferences.getBoolean("enable_sound", false)) {
                // neu sound dang o trang thai bat
                saveDataSound("enable_sound", false); //chuyen ve trang that tat sound
                img_state_sound.setImageResource(R.drawable.switch_off);
            } else { // neu trang thai sound dang o trang thai tat
                saveDataSound("enable_sound", true); //chuyen thanh trang thai bat
                img_state_sound.setImageResource(R.drawable.switch_on);
            }
        } else if (v == rlTheme) {
            // neu chuyen sang trang chon theme
            Intent intent = new Intent(this, ActivityTheme.class);
            startActivity(intent);
        } else if (v == imgBack) {
            // neu nhan vao nut back
            finish();
        } else if (v == tvTitle) {
            // The title text works as a second back control and closes the screen the same way
            // imgBack does.
            finish();
        } else if (v == img_state_sound) {
            // neu dang o trang thai bat
            if (sharedPreferences.getBoolean("enable_sound", false)) {
                saveDataSound("enable_sound", false);
                img_state_sound.setImageResource(R.drawable.switch_off);
            } else {
                saveDataSound("enable_sound", true);
                img_state_sound.setImageResource(R.drawable.switch_on);
            }
        } else if (v == rltPopUp) {
            // The popup flag is saved first, then the soft keyboard is requested on edtTest, and
            // the new state is broadcast last. With no stored key, the default true makes the
            // first tap write false and send "off".
            if (sharedPreferences.getBoolean("enable_popup", true)) {
                saveDataSound("enable_popup", false);
                img_state_PopUp.setImageResource(R.drawable.switch_off);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is a request that is not forced, so the system may choose not to
                // show the keyboard.
                imm.showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
                sendPopUp("off");
            } else {
                saveDataSound("enable_popup", true);
                img_state_PopUp.setImageResource(R.drawable.switch_on);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
                sendPopUp("on");
            }

        } else if (v == img_state_PopUp) {
            // This is the same popup toggle as the row above, so the switch image and its row
            // behave the same way.
            if (sharedPreferences.getBoolean("enable_popup", true)) {
                saveDataSound("enable_popup", false);
                img_state_PopUp.setImageResource(R.drawable.switch_off);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
                sendPopUp("off");
            } else {
                saveDataSound("enable_popup", true);
                img_state_PopUp.setImageResource(R.drawable.switch_on);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtTest, InputMethodManager.SHOW_IMPLICIT);
                sendPopUp("on");
            }
        } else if (v == rltCreateEmoji) {
            startActivity(new Intent(this, MakeEmojiForKeyboardActivity.class));
        } else if (v.getId() == R.id.rltPrivacyPolicy) {
            // The fixed page address is handed to whatever app handles ACTION_VIEW for it, usually
            // a browser.
            String url = "https://policy.example/policy-page/";
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    //Hàm gửi broadcast bật/tắt popup
    private void sendPopUp(String key) {
        // The action and the extra key are both "setup_popup". Only receivers registered with
        // LocalBroadcastManager in this process for that action get the "on" or "off" value.
        Intent intent = new Intent("setup_popup");
        intent.putExtra("setup_popup", key);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    //Hàm lưu trạng thái on/off
    private void saveDataSound(String key, boolean values) {
        // Writes any boolean key, so the popup flag goes through it too. apply() writes to disk in
        // the background, but the in-memory preferences show the new value at once, so the next
        // onClick reads the flipped state.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, values);
        editor.apply();
    }
}
