package com.vk.attachpicker.f;

import com.vk.attachpicker.stickers.Sticker;
import com.vk.attachpicker.stickers.text.TextSticker;

import java.util.Iterator;

class TextStickerUpdateTask implements Runnable {
    final boolean enabled;
    final EditorScreen editorScreen;

    TextStickerUpdateTask(EditorScreen editorScreen, boolean enabled) {
        this.editorScreen = editorScreen;
        this.enabled = enabled;
    }

    /**
     * No early exit, so onTextStickerFound is called once for each text sticker.
     */
    @Override
    public void run() {
        Iterator it = EditorScreen.stickersView(this.editorScreen).getDrawingStateCopy().getStickers().iterator();
        while (it.hasNext()) {
            if (((Sticker) it.next()) instanceof TextSticker) {
                EditorScreen.stickerCheckListener(this.editorScreen).onTextStickerFound(this.enabled);
            }
        }
    }
}
