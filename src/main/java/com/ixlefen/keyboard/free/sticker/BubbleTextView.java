package com.ixlefen.keyboard.free.sticker;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/**
 * A text bubble on the sticker canvas; while in edit it is marked with a tinted background.
 */
public class BubbleTextView extends TextView {

    public BubbleTextView(Context context) {
        super(context);
    }

    public void setInEdit(boolean isInEdit) {
        setBackgroundColor(isInEdit ? Color.LTGRAY : Color.TRANSPARENT);
    }
}
