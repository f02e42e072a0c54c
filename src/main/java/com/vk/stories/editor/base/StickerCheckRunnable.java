/*
 * Runnable that scans the editor presenter's stickers and tells its view when stickers are not
 * ready, passing along a flag set at construction.
 */
package com.vk.stories.editor.base;

import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.Sticker;

import java.util.List;

class StickerCheckRunnable implements Runnable {
    /**
     * Passed unchanged to onStickersNotReady; the view decides what it means.
     */
    final boolean flag;
    final BaseCameraEditorPresenter presenter;

    StickerCheckRunnable(BaseCameraEditorPresenter baseCameraEditorPresenter, boolean z) {
        this.presenter = baseCameraEditorPresenter;
        this.flag = z;
    }

    @Override
    public void run() {
        // Notify the view as soon as one bitmap sticker has no bitmap yet.
        for (Sticker sticker : (List<Sticker>) (List) this.presenter.stickersView.getStickers()) {
            if ((sticker instanceof BitmapSticker) && ((BitmapSticker) sticker).getBitmap() == null) {
                this.presenter.view.onStickersNotReady(this.flag);
                // Returning stops the scan, so the view is notified at most once per run; if every
                // bitmap sticker already has a bitmap, nothing is called.
                return;
            }
        }
    }
}
