/*
 * Keeps the current keyboard theme as one ObjectTheme, turned into JSON with Gson and stored under
 * "key_theme" in the "keyboard_share_name" preferences. Callers reach one shared instance through
 * getmIntance. getObjectTheme reads the theme back and, when none is stored yet, saves and returns
 * a default ObjectTheme.
 */
package com.ixlefen.keyboard.free;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixlefen.keyboard.free.models.ObjectTheme;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShareThemeSave {

    private SharedPreferences mSharedPreferences;

    private Context mContext;

    private ShareThemeSave(Context pContext) {
        mContext = pContext;
        mSharedPreferences = mContext.getSharedPreferences("keyboard_share_name", Context.MODE_PRIVATE);
    }

    public static ShareThemeSave mIntance;

    /**
     * The instance is created lazily. The Context from the first call is kept for the life of the
     * instance, and contexts passed in later calls are ignored.
     */
    public static ShareThemeSave getmIntance(Context pContext) {
        if (mIntance == null) {
            mIntance = new ShareThemeSave(pContext);
        }
        return mIntance;
    }

    public void saveData(ObjectTheme pObjectTheme) {
        mSharedPreferences.edit().putString("key_theme", new Gson().toJson(pObjectTheme)).apply();
    }

    public ObjectTheme getObjectTheme() {
        String json = mSharedPreferences.getString("key_theme", "");
        // getString returns the given default when the key is absent, so this branch means first
        // use. A fresh ObjectTheme is saved and a second fresh one is returned.
        if (json.equals("")) {
            saveData(new ObjectTheme());
            return new ObjectTheme();
        }
        Type themeType = new TypeToken<ObjectTheme>() {
        }.getType();
        // The TypeToken gives Gson the target type for turning the stored JSON back into an
        // ObjectTheme.
        return new Gson().fromJson(json, themeType);
    }

}
