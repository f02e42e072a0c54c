package com.vk.stickers.views;

import android.content.Context;

import com.vk.imageloader.view.VKImageView;
import com.vk.stickers.Stickers;

import io.reactivex.disposables.Disposable;

/** Shows a sticker by its id: the image's url comes from the sticker catalogue, loaded first if needed. */
public class VKStickerCachedImageView extends VKImageView {
    private Disposable request;

    public VKStickerCachedImageView(Context context) {
        super(context);
    }

    public void loadSticker(int stickerId, int size) {
        cancel();
        request = Stickers.get().observeStickerUrl(stickerId, size).subscribe(this::load, new ErrorLogger(this));
    }

    private void cancel() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
