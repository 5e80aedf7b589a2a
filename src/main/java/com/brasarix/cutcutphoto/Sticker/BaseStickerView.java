/*
 * setBitmap and onSizeChanged both call place, which fixes the first matrix once a bitmap and a
 * size both exist. onTouchEvent then edits that same matrix, while points maps the corners and
 * centre through it for drawing and hit tests. Subclasses receive onDelete, onPick and onTap and
 * pass them to their listeners.
 */
package com.brasarix.cutcutphoto.Sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A bitmap drawn through a Matrix over a full-size view. In edit mode it shows a frame, a delete
 * control at the bitmap's top-left corner and a scale/rotate control at its bottom-right corner.
 * Touches outside the bitmap (and its controls) return false, so they reach the views below.
 */
public abstract class BaseStickerView extends View {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * 14 dp in pixels: at density 2 that is 28 px, so a control is hit within 1.5 × 28 = 42 px of
     * its corner.
     */
    private final float controlRadius;
    /**
     * placed stays true after the first placement, so later size changes keep the user's position.
     */
    private boolean inEdit, placed;
    private int mode = NONE;
    /**
     * The last* values hold the previous event's readings for the deltas; downX, downY and
     * downTime serve only the tap test.
     */
    private float lastX, lastY, downX, downY, lastDist, lastAngle;
    private long downTime;

    protected BaseStickerView(Context context) {
        super(context);
        controlRadius = 14 * getResources().getDisplayMetrics().density;
    }

    /** Delete control pressed. */
    protected abstract void onDelete();

    /** DOWN inside the bitmap. */
    protected abstract void onPick();

    /** UP inside the bitmap after a short, still press. */
    protected void onTap() {
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Clearing placed lets a new bitmap start centred; with no size yet, place waits for
        // onSizeChanged.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    // centred, at most half the view's width and height, once the view has a size
    private void place() {
        if (placed || mBitmap == null || getWidth() == 0) return;
        // The min with 1 means the bitmap is never scaled up. Example: a 1080 × 1920 view and an
        // 800 × 600 bitmap give min(540 / 800, 960 / 600) = 0.675, so it is drawn 540 × 405.
        float s = Math.min(1f, Math.min(getWidth() / 2f / mBitmap.getWidth(), getHeight() / 2f / mBitmap.getHeight()));
        matrix.setScale(s, s);
        // Continuing the example, the offset is ((1080 − 540) / 2, (1920 − 405) / 2) = (270,
        // 757.5).
        matrix.postTranslate((getWidth() - s * mBitmap.getWidth()) / 2f, (getHeight() - s * mBitmap.getHeight()) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        place();
    }

    // corners tl, tr, br, bl and the centre, in view coordinates
    private float[] points() {
        // Callers check mBitmap for null first. The delete control sits at p[0], p[1], the scale
        // control at p[4], p[5] and the centre at p[8], p[9].
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        canvas.drawBitmap(mBitmap, matrix, paint);
        if (!inEdit) return;
        float[] p = points();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(controlRadius / 6);
        for (int i = 0; i < 8; i += 2) {
            // The modulo closes the frame: at i = 6 it joins bottom-left (6, 7) back to top-left
            // (0, 1).
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        }
        float k = controlRadius / 2, x = p[0], y = p[1];
        control(canvas, x, y, Color.RED, new float[]{x - k, y - k, x + k, y + k, x - k, y + k, x + k, y - k});
        x = p[4];
        y = p[5];
        // Five segments: a diagonal plus two short strokes at each end, forming arrowheads toward
        // bottom-right and top-left.
        control(canvas, x, y, Color.BLUE, new float[]{x - k, y - k, x + k, y + k, x + k, y + k, x + k, y, x + k, y + k, x, y + k,
                x - k, y - k, x - k, y, x - k, y - k, x, y - k});
    }

    private void control(Canvas canvas, float x, float y, int color, float[] lines) {
        // Lines ignore the paint's style, so they still draw under FILL, with the stroke width set
        // in onDraw.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, controlRadius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLines(lines, paint);
    }

    private boolean near(float cx, float cy, float x, float y) {
        return Math.hypot(x - cx, y - cy) <= 1.5f * controlRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX(), y = event.getY();
        float[] p = points();
        // Distance and angle from the centre are computed on every event because the tail stores
        // them as the base for the next ZOOM step.
        float d = (float) Math.hypot(x - p[8], y - p[9]);
        float a = (float) Math.toDegrees(Math.atan2(y - p[9], x - p[8]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is tested before the scale control, so on a sticker small enough for both
                // to be in reach, delete wins.
                if (inEdit && near(p[0], p[1], x, y)) {
                    onDelete();
                    return true;
                }
                if (inEdit && near(p[4], p[5], x, y)) {
                    mode = ZOOM;
                } else {
                    // Mapping the touch back into bitmap coordinates makes the hit test follow
                    // scale and rotation: with scale 0.5 and an x offset of 270, a touch at x =
                    // 370 lands at 200.
                    Matrix inv = new Matrix();
                    matrix.invert(inv);
                    float[] q = {x, y};
                    inv.mapPoints(q);
                    // Returning false on DOWN means the rest of this gesture goes to the views
                    // below, not here.
                    if (q[0] < 0 || q[1] < 0 || q[0] > mBitmap.getWidth() || q[1] > mBitmap.getHeight()) return false;
                    mode = DRAG;
                    downX = x;
                    downY = y;
                    downTime = event.getEventTime();
                    onPick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // keep the control at least one radius from the centre
                    if (d > controlRadius) {
                        // Scaling by the ratio of distances keeps the control under the finger:
                        // lastDist 100 and d 120 scale by 1.2. Scale and rotation both pivot on
                        // the centre, so p[8], p[9] stay valid.
                        matrix.postScale(d / lastDist, d / lastDist, p[8], p[9]);
                    } else {
                        // Resetting d makes the next ratio start from the last accepted distance.
                        d = lastDist;
                    }
                    // atan2 jumps between 180 and −180: going from 179° to −179° gives −358°,
                    // which turns the sticker the same as +2°.
                    matrix.postRotate(a - lastAngle, p[8], p[9]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within the touch slop of the down point and before the long-press
                // timeout.
                if (mode == DRAG && Math.hypot(x - downX, y - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    onTap();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        lastDist = d;
        lastAngle = a;
        return true;
    }
}
