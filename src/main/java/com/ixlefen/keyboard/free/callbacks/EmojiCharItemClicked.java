/*
 * Callback that is handed a clicked emoji as a string.
 */
package com.ixlefen.keyboard.free.callbacks;

public interface EmojiCharItemClicked {
    void emojiCharItemClickedListenner(String emojiChar);
}
