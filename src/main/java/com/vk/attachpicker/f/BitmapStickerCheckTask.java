package com.vk.attachpicker.f;

import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.attachpicker.stickers.Sticker;

import java.util.Iterator;

class BitmapStickerCheckTask implements Runnable {
    final boolean enabled;
    final EditorScreen editorScreen;

    BitmapStickerCheckTask(EditorScreen editorScreen, boolean enabled) {
        this.editorScreen = editorScreen;
        this.enabled = enabled;
    }

    /**
     * Reads a copy of the drawing state and reports at most once, at the first bitmap sticker with
     * no bitmap loaded.
     */
    @Override
    public void run() {
        Iterator it = EditorScreen.stickersView(this.editorScreen).getDrawingStateCopy().getStickers().iterator();
        while (it.hasNext()) {
            Sticker data = (Sticker) it.next();
            if ((data instanceof BitmapSticker) && ((BitmapSticker) data).getBitmap() == null) {
                EditorScreen.stickerCheckListener(this.editorScreen).onBitmapStickerMissing(this.enabled);
                return;
            }
        }
    }
}
