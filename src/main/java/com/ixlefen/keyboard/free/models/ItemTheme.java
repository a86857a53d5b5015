/*
 * Immutable pair of a theme's integer id and its display name, read through getters.
 */
package com.ixlefen.keyboard.free.models;

public class ItemTheme {
    private int idTheme;
    private String name;

    public ItemTheme(int idTheme, String name) {
        this.idTheme = idTheme;
        this.name = name;
    }

    public int getIdTheme() {
        return idTheme;
    }

    public String getName() {
        return name;
    }
}
