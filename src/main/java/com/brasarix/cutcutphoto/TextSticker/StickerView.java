/*
 * Sticker on a ready-made bitmap that forwards delete, pick and tap to its OperationListener,
 * passing itself each time so one listener can serve several stickers. The listener must be set
 * before the first touch.
 */
package com.brasarix.cutcutphoto.TextSticker;

import android.content.Context;

import com.brasarix.cutcutphoto.Sticker.BaseStickerView;

/** Sticker made from a bitmap (a rendered text); a tap on it reports onClick. */
public class StickerView extends BaseStickerView {
    private OperationListener operationListener;
    private boolean isText;

    public StickerView(Context context) {
        super(context);
    }

    public void setIsText(boolean isText) {
        this.isText = isText;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDelete() {
        operationListener.onDeleteClick(this);
    }

    @Override
    protected void onPick() {
        operationListener.onEdit(this);
        // A pick reports onEdit before onTop; a short, still press then also reports onClick on
        // release.
        operationListener.onTop(this);
    }

    @Override
    protected void onTap() {
        operationListener.onClick(this);
    }

    public interface OperationListener {
        void onDeleteClick(StickerView stickerView);

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onClick(StickerView stickerView);
    }
}
