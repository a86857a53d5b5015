/*
 * Places asset-based stickers on a RelativeLayout and keeps one of them in edit mode.
 * addStickerView decodes the image and wires delete, edit and bring-to-front handlers. It then
 * either replaces a child whose category matches or pairs with the new one, or appends the new
 * sticker. mCurrentView is static, so one sticker in edit mode is shared by all instances and can
 * be switched off from anywhere through setInEdit. mViews lists the added stickers, with a sticker
 * moved to its end when it is added or brought to the top.
 */
package com.ixlefen.keyboard.free.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;

public class StickerUtils {

    /**
     * Reassigned on each addStickerView call; the handlers of every sticker read this field, so
     * they act on whichever layout was passed last.
     */
    RelativeLayout mContentRootView;
    public static StickerView mCurrentView;
    private BubbleTextView mCurrentEditTextView;
    private ArrayList<View> mViews;

    public StickerUtils() {
        this.mViews = new ArrayList<>();
    }

    public void addStickerView(Context context, String IconPath, RelativeLayout _mContentRootView) {

        this.mContentRootView = _mContentRootView;
        final StickerView stickerView = new StickerView(context);

        Bitmap bitmap;
        try {
            // If the asset cannot be opened, the error is only printed: setBitmap and setPathImg
            // are skipped, yet the sticker is still added below.
            bitmap = BitmapFactory.decodeStream(context.getAssets().open(IconPath));
            stickerView.setBitmap(bitmap);
            stickerView.setPathImg(IconPath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                // Assumes mCurrentView is set, which setCurrentEdit does each time a sticker is
                // added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Draws the sticker above the others on the canvas, then moves it to the end of
                // mViews. When it is already last there is nothing more to do.
                mContentRootView.bringChildToFront(stickerView);
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                // Removing at position and appending moves the sticker to the end. For example,
                // index 1 of 3 becomes index 2.
                mViews.add(mViews.remove(position));
            }
        });

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mContentRootView.setGravity(6);

        // Only the first path segment counts as the category, so "Eyes/01.png" gives "Eyes".
        String pathImg = IconPath.split("/")[0];

        // A sticker of the same (or paired) category replaces the existing one in place
        int resultIndex = getTypeImage(pathImg);

        if (resultIndex != -1) {
            // The old child is looked up and dropped from mViews before removeViewAt, while it is
            // still at resultIndex.
            mViews.remove(mContentRootView.getChildAt(resultIndex));
            mContentRootView.removeViewAt(resultIndex);
            mViews.add(stickerView);
            // Re-adding at the same index keeps the replaced sticker's drawing order, while in
            // mViews the new sticker goes to the end.
            mContentRootView.addView(stickerView, resultIndex, params);
            setCurrentEdit(stickerView);
        } else {
            mViews.add(stickerView);
            mContentRootView.addView(stickerView, params);
            setCurrentEdit(stickerView);
        }


    }

    private int getTypeImage(String pathImgCurrent) {
        // Every child is cast to StickerView, so the layout must hold only stickers. The loop
        // returns the first child whose category equals the new one. It also matches the pairs
        // Shape/MoreShape, Eyes/EyesBig, HappyMouth/SadMouth and Beard/Stache in either direction,
        // so these pairs replace each other.
        for (int i = 0; i < mContentRootView.getChildCount(); i++) {
            StickerView stickerView = (StickerView) mContentRootView.getChildAt(i);
            String pathImg = stickerView.getPathImg().split("/")[0];
            if (pathImg.equals(pathImgCurrent)) {
                return i;
            } else if (pathImgCurrent.equals("Shape") && pathImg.equals("MoreShape")) {
                return i;
            } else if (pathImgCurrent.equals("MoreShape") && pathImg.equals("Shape")) {
                return i;
            } else if (pathImgCurrent.equals("Eyes") && pathImg.equals("EyesBig")) {
                return i;
            } else if (pathImgCurrent.equals("EyesBig") && pathImg.equals("Eyes")) {
                return i;
            } else if (pathImgCurrent.equals("HappyMouth") && pathImg.equals("SadMouth")) {
                return i;
            } else if (pathImgCurrent.equals("SadMouth") && pathImg.equals("HappyMouth")) {
                return i;
            } else if (pathImgCurrent.equals("Beard") && pathImg.equals("Stache")) {
                return i;
            } else if (pathImgCurrent.equals("Stache") && pathImg.equals("Beard")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Switches edit off on the previous sticker and on the text view if present, then on for the
     * given sticker, so at most one sticker here is in edit.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Static so callers without an instance can leave edit mode; mCurrentView still points at that
     * sticker afterwards.
     */
    public static void setInEdit() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

    }
}
