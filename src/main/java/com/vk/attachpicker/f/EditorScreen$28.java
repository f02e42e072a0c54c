package com.vk.attachpicker.f;

import android.app.Activity;
import android.net.Uri;

import com.dalsaza.lite.api.photos.PhotosAddEditorRecentSticker;
import com.vk.attachpicker.stickers.EditorStickerView$Listener;
import com.vk.attachpicker.stickers.EditorStickerView$StickerItem;
import com.vk.imageloader.VKImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The photo editor's sticker panel listener: a chosen sticker is recorded as recent and its image loaded
 * onto the editor's canvas; a failed load shows a toast (ErrorLogger). The panel hands on no emoji.
 */
class EditorScreen$28 implements EditorStickerView$Listener {
    final Activity activity;
    final EditorScreen screen;

    EditorScreen$28(EditorScreen screen, Activity activity) {
        this.screen = screen;
        this.activity = activity;
    }

    @Override
    public void onClose() {
        EditorScreen.hideStickers(this.screen);
    }

    @Override
    public void onStickerChosen(EditorStickerView$StickerItem sticker) {
        EditorScreen.hideStickers(this.screen);
        new PhotosAddEditorRecentSticker(sticker.stickerId).execute();
        VKImageLoader.getBitmap(Uri.parse(sticker.imageUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> EditorScreen.addSticker(this.screen, bitmap, sticker.getKey()), new ErrorLogger(this));
    }

    @Override
    public void onEmojiChosen(String emoji) {
    }

    @Override
    public void onEmojiChosenWithId(String emoji, int pack) {
    }
}
