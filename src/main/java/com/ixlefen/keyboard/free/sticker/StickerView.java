/*
 * Holds one bitmap and a Matrix that maps bitmap pixels to view pixels; drawing, hit tests and
 * handle positions all go through that matrix. onSizeChanged centres the bitmap once, and
 * onTouchEvent turns a drag or resize gesture into matrix changes. The OperationListener tells the
 * owning canvas when this sticker is picked for edit, brought to the top or deleted. The bitmap
 * must be set before the first layout for centring to happen, and a listener must be set before
 * touches reach the bitmap.
 */
package com.ixlefen.keyboard.free.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the editor's canvas. It fills the canvas but draws and takes touches only on its
 * bitmap, so a touch elsewhere reaches the stickers beneath and the canvas. In edit mode it shows a
 * frame with a delete corner (top left) and a resize/rotate corner (bottom right).
 */
public class StickerView extends View {

    /**
     * The gesture begun at ACTION_DOWN; it decides what ACTION_MOVE does until the gesture ends.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_RESIZE = 2;

    private Bitmap mBitmap;
    private String pathImg;
    private boolean isInEdit;
    private OperationListener operationListener;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handles are 14 dp for both touch radius and drawn size, e.g. 42 px at density 3.
     */
    private final float handleRadius;
    private int mode = MODE_NONE;
    /**
     * The last event's position, and its distance and angle from the bitmap's centre, so each move
     * applies only the change since then.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 14 * density;
        paint.setStrokeWidth(2 * density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public String getPathImg() {
        return pathImg;
    }

    public void setPathImg(String pathImg) {
        this.pathImg = pathImg;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A new sticker starts in the middle of the canvas.
        if (oldw == 0 && mBitmap != null) {
            // Sizes are in view pixels, e.g. a 400×300 bitmap on a 1080×1200 canvas starts at
            // (340, 450).
            matrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    /**
     * The bitmap's corners on the view, clockwise from the top left, as x, y pairs.
     */
    private float[] getCorners() {
        // Unmapped, these are the bitmap's own rectangle; mapPoints then applies translation,
        // scale and rotation.
        float[] points = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] p = getCorners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            // Joins each corner to the next, with the modulo closing the frame, e.g. i = 6 draws
            // from (p[6], p[7]) back to (p[0], p[1]).
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            // Red delete handle on the top left corner and blue resize handle on the bottom right,
            // matching the hit tests in onTouchEvent.
            canvas.drawCircle(p[0], p[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p[4], p[5], handleRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] p = getCorners();
        // The middle of the bitmap, about which it is resized and rotated.
        float centerX = (p[0] + p[4]) / 2, centerY = (p[1] + p[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles count only in edit mode, and delete is tested first, so where the two
                // overlap on a tiny sticker, delete wins.
                if (isInEdit && Math.hypot(x - p[0], y - p[1]) <= handleRadius) {
                    // Returning at once leaves mode and the last-point fields untouched.
                    operationListener.onDeleteClick();
                    return true;
                } else if (isInEdit && Math.hypot(x - p[4], y - p[5]) <= handleRadius) {
                    mode = MODE_RESIZE;
                } else if (isOnBitmap(x, y)) {
                    mode = MODE_DRAG;
                    // A sticker not yet in edit asks to become the edited one before it is raised.
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                    operationListener.onTop(this);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Moves by the finger's change since the last event, in view pixels.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_RESIZE) {
                    // Scale is new distance over old from the centre, e.g. 100 px to 120 px gives
                    // 1.2; rotation adds the change in angle. Both pivot on the centre, so the
                    // sticker stays in place.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / lastDistance;
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(angle(x - centerX, y - centerY) - lastAngle, centerX, centerY);
                }
                invalidate();
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture; returning true keeps
                // this view as the gesture's target.
                mode = MODE_NONE;
                return true;
        }
        lastX = x;
        lastY = y;
        // Scale and rotation pivot on the centre, so the centre measured before this move is still
        // correct for the next event.
        lastDistance = (float) Math.hypot(x - centerX, y - centerY);
        lastAngle = angle(x - centerX, y - centerY);
        return true;
    }

    private static float angle(float dx, float dy) {
        // atan2 takes y first and returns -180 to 180 degrees; with y growing downward, a larger
        // angle is clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // The inverse maps the touch back into bitmap pixels, so a rotated or scaled sticker is
        // tested against its own rectangle, not its bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] < mBitmap.getWidth() && point[1] >= 0 && point[1] < mBitmap.getHeight();
    }
}
