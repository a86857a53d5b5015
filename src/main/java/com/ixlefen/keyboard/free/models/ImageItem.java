package com.ixlefen.keyboard.free.models;

/**
 * A saved picture, by its file path.
 */
public class ImageItem {

    private String path;

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
