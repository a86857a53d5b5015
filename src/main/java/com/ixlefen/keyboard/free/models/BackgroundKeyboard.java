package com.ixlefen.keyboard.free.models;

/**
 * What the keyboard is drawn on. The keyboard checks the flags in this order: a picked picture
 * (background, the file at mPath_bg), an asset picture (isAssets, the asset at mPath_bg), a style
 * (isDrawable, the drawable named mStyleKeyboard), else the colour mColor_bg.
 */
public class BackgroundKeyboard {

    private boolean background;
    private boolean isAssets;
    private boolean isDrawable;
    private boolean isSetFont;
    /**
     * The value of R.color.theme_default, as getString gives it.
     */
    private String mColor_bg = "#ffd1d5db";
    private String mPath_bg;
    private String mStyleKeyboard = "theme_ios_default";

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public boolean isAssets() {
        return isAssets;
    }

    public void setIsAssets(boolean isAssets) {
        this.isAssets = isAssets;
    }

    public boolean isDrawable() {
        return isDrawable;
    }

    public void setIsDrawable(boolean isDrawable) {
        this.isDrawable = isDrawable;
    }

    public boolean isSetFont() {
        return isSetFont;
    }

    public void setIsSetFont(boolean isSetFont) {
        this.isSetFont = isSetFont;
    }

    public String getmColor_bg() {
        return mColor_bg;
    }

    public void setmColor_bg(String mColor_bg) {
        this.mColor_bg = mColor_bg;
    }

    public String getmPath_bg() {
        return mPath_bg;
    }

    public void setmPath_bg(String mPath_bg) {
        this.mPath_bg = mPath_bg;
    }

    public String getmStyleKeyboard() {
        return mStyleKeyboard;
    }

    public void setmStyleKeyboard(String mStyleKeyboard) {
        this.mStyleKeyboard = mStyleKeyboard;
    }
}
