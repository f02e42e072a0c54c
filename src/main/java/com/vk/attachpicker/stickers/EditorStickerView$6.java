/*
 * RxJava consumer that tells the sticker editor view its stickers have loaded; the emitted list
 * itself is not used here.
 */
package com.vk.attachpicker.stickers;

import com.vk.dto.stickers.StickerItem;

import io.reactivex.functions.Consumer;

import java.util.List;

class EditorStickerView$6 implements Consumer<List<StickerItem>> {
    final EditorStickerView view;

    EditorStickerView$6(EditorStickerView view) {
        this.view = view;
    }

    public void accept(List<StickerItem> stickerItems) throws Exception {
        EditorStickerView.onStickersLoaded(this.view);
    }
}
