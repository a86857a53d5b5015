/*
 * Callback that receives a tapped emoji's name and key; ViewPagerEmojiAdapter passes an empty name
 * for emoticons.
 */
package com.ixlefen.keyboard.free.callbacks;

public interface EmojiClickCallback {
    void emojiClickedListenner(String nameEmoji, String keyEmoji);
}
