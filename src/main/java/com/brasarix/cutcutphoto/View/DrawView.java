/*
 * The original bitmap is never drawn on; render rebuilds the working copy from it plus the kept
 * strokes, and onTouchEvent draws the live stroke into that copy. Touches go through the inverse
 * of the fit matrix, so strokes stay aligned after a resize. Every change publishes the copy as
 * PPA_StartActivity.Edit_bit and updates the undo and redo buttons. setLoadingModal and setButtons
 * must come before setBitmap, because setBitmap and every later change use those views.
 */
package com.brasarix.cutcutphoto.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.brasarix.cutcutphoto.Activity.PPA_StartActivity;

import java.util.ArrayList;

/**
 * Hand eraser: shows a bitmap fitted and centred; drags clear pixels on a working copy.
 * Each finished stroke (path and paint in bitmap coordinates) is one undo step.
 */
public class DrawView extends View {

    public enum DrawViewAction {
        MANUAL_CLEAR,
        /**
         * ZOOM makes onTouchEvent decline every touch.
         */
        ZOOM
    }

    private Bitmap original;
    private Bitmap work;
    private Canvas workCanvas;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * Finished strokes, oldest first; each keeps its own Path and Paint, so a rebuild redraws it
     * exactly.
     */
    private final ArrayList<Pair<Path, Paint>> strokes = new ArrayList<>();
    /**
     * Undone strokes, latest last; any new stroke empties it.
     */
    private final ArrayList<Pair<Path, Paint>> redos = new ArrayList<>();
    private Path path;
    private Paint paint;
    /**
     * In view pixels, converted to bitmap pixels when a stroke starts, so a change applies from
     * the next stroke.
     */
    private int strokeWidth = 50;
    private DrawViewAction action = DrawViewAction.MANUAL_CLEAR;
    private View loadingModal, undoButton, redoButton;

    public DrawView(Context context) {
        super(context);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.original = bitmap;
        // A new bitmap starts with no undo or redo history.
        this.strokes.clear();
        this.redos.clear();
        fit();
        render();
        this.loadingModal.setVisibility(View.GONE);
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    public void setAction(DrawViewAction drawViewAction) {
        this.action = drawViewAction;
    }

    public void setLoadingModal(View view) {
        this.loadingModal = view;
    }

    public void setButtons(View undo, View redo) {
        this.undoButton = undo;
        this.redoButton = redo;
        updateButtons();
    }

    /** True when there is nothing to undo. */
    public boolean isUndoEmpty() {
        return this.strokes.isEmpty();
    }

    /** True when there is nothing to redo. */
    public boolean isRedoEmpty() {
        return this.redos.isEmpty();
    }

    // Callers run these only when isUndoEmpty() / isRedoEmpty() is false.
    public void undo() {
        // Moves the latest stroke to the redo stack and rebuilds from the original, since cleared
        // pixels cannot be drawn back.
        this.redos.add(this.strokes.remove(this.strokes.size() - 1));
        render();
    }

    public void redo() {
        this.strokes.add(this.redos.remove(this.redos.size() - 1));
        render();
    }

    public void resetImage() {
        if (this.original != null) {
            // Both stacks are emptied, so a reset cannot be redone.
            this.strokes.clear();
            this.redos.clear();
            render();
        }
    }

    // Fit matrix: bitmap -> view, scaled to fit and centred.
    private void fit() {
        if (this.original != null) {
            // Example: a 1000 × 500 bitmap in a 1080 × 1080 view scales by 1.08 to 1080 × 540 and
            // is shifted (1080 − 540) / 2 = 270 down.
            this.matrix.setRectToRect(new RectF(0, 0, this.original.getWidth(), this.original.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            this.matrix.invert(this.inverse);
        }
    }

    // Rebuilds the working bitmap from the original plus the kept strokes.
    private void render() {
        // Each rebuild copies the whole bitmap and replays every kept stroke in order, so its cost
        // grows with bitmap size and stroke count.
        this.work = this.original.copy(Bitmap.Config.ARGB_8888, true);
        this.workCanvas = new Canvas(this.work);
        for (Pair<Path, Paint> s : this.strokes) {
            this.workCanvas.drawPath(s.first, s.second);
        }
        changed();
    }

    private void changed() {
        // Edit_bit is the same bitmap that strokes draw into, so it changes in place during a drag
        // and is replaced by a new copy on undo, redo and reset.
        PPA_StartActivity.Edit_bit = this.work;
        updateButtons();
        invalidate();
    }

    private void updateButtons() {
        // An alpha of 0.4 marks an empty stack.
        this.undoButton.setAlpha(isUndoEmpty() ? 0.4f : 1.0f);
        this.redoButton.setAlpha(isRedoEmpty() ? 0.4f : 1.0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the matrix changes; the strokes, kept in bitmap coordinates, need nothing.
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.work != null) {
            canvas.drawBitmap(this.work, this.matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In zoom mode the touch goes on to the GestureFrameLayout.
        if (this.action == DrawViewAction.ZOOM || this.work == null) {
            return false;
        }
        float[] p = {event.getX(), event.getY()};
        this.inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new Paint per stroke, because the stored pair keeps this object and the width
                // may differ next time.
                this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint.setStrokeJoin(Paint.Join.ROUND);
                // mapRadius turns the on-screen width into bitmap pixels: at a fit scale of 1.08,
                // 50 view px become about 46.3 bitmap px, which show 50 px wide again.
                this.paint.setStrokeWidth(this.inverse.mapRadius(this.strokeWidth));
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                this.path = new Path();
                this.path.moveTo(p[0], p[1]);
                // The zero-length segment lets a tap without movement still clear a round dot.
                this.path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                this.path.lineTo(p[0], p[1]);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.path.lineTo(p[0], p[1]);
                this.workCanvas.drawPath(this.path, this.paint);
                this.strokes.add(new Pair<>(this.path, this.paint));
                // A new stroke ends the redo branch.
                this.redos.clear();
                changed();
                return true;
        }
        // Redrawing the whole path on each move is harmless, because clearing pixels that are
        // already clear changes nothing.
        this.workCanvas.drawPath(this.path, this.paint);
        invalidate();
        return true;
    }
}
