/*
 * Stores two color strings; the constructor takes the small-text color first, then the main one.
 */
package com.ixlefen.keyboard.free.models;

public class ItemKeyBroad {
    
    private String colorTextMain;
    private String colorTextSmall;

    public ItemKeyBroad(String colorTextSmall, String colorTextMain) {
        this.colorTextMain = colorTextMain;
        this.colorTextSmall = colorTextSmall;
    }
}
