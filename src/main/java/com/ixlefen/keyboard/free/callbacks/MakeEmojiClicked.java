/*
 * Callback that takes an index and a name string when an item is clicked.
 */
package com.ixlefen.keyboard.free.callbacks;

public interface MakeEmojiClicked {
    void makeemoji_clickListenner(int index, String emoji_name);
}
