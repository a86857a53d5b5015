package com.ixlefen.keyboard.free.models;

/**
 * The keyboard's theme as ShareThemeSave stores it (JSON through Gson).
 */
public class ObjectTheme {

    private BackgroundKeyboard backgroundKeyboard = new BackgroundKeyboard();

    public BackgroundKeyboard getBackgroundKeyboard() {
        return backgroundKeyboard;
    }
}
