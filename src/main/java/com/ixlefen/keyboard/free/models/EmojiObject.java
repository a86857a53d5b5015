/*
 * Holds an emoji's name, key and asset path, all changeable through setters. Each constructor
 * fills only the fields it is given and leaves the rest null. As a result, an entry built from a
 * key alone returns null from getNameEmoji. ViewPagerEmojiAdapter then passes that null name to
 * its callback unless it is in emoticons mode.
 */
package com.ixlefen.keyboard.free.models;

public class EmojiObject {

    private String nameEmoji;
    private String keyEmoji;

    private String pathEmojiInAssert;

    public EmojiObject(String keyEmoji) {
        this.keyEmoji = keyEmoji;
    }

    public EmojiObject(String nameEmoji, String keyEmoji) {
        this.nameEmoji = nameEmoji;
        this.keyEmoji = keyEmoji;
    }

    public EmojiObject(String nameEmoji, String keyEmoji, String pathEmojiInAssert) {
        this.nameEmoji = nameEmoji;
        this.keyEmoji = keyEmoji;
        this.pathEmojiInAssert = pathEmojiInAssert;
    }

    public String getNameEmoji() {
        return nameEmoji;
    }

    public void setNameEmoji(String nameEmoji) {
        this.nameEmoji = nameEmoji;
    }

    public String getKeyEmoji() {
        return keyEmoji;
    }

    public void setKeyEmoji(String keyEmoji) {
        this.keyEmoji = keyEmoji;
    }

    public String getPathEmojiInAssert() {
        return pathEmojiInAssert;
    }

    public void setPathEmojiInAssert(String pathEmojiInAssert) {
        this.pathEmojiInAssert = pathEmojiInAssert;
    }
}
