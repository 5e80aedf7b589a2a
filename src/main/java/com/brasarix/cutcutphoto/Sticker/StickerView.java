/*
 * Image sticker whose bitmap is decoded from a drawable resource; delete and pick events from
 * BaseStickerView are forwarded to an OperationListener, which must be set before the first touch
 * because both calls dereference it.
 */
package com.brasarix.cutcutphoto.Sticker;

import android.content.Context;
import android.graphics.BitmapFactory;

/** Image sticker made from a drawable resource. */
public class StickerView extends BaseStickerView {
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDelete() {
        operationListener.onDeleteClick();
    }

    @Override
    protected void onPick() {
        // Every pick reports onEdit before onTop.
        operationListener.onEdit(this);
        operationListener.onTop(this);
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
