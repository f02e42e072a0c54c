/*
 * Error consumer for a cached sticker view's reactive subscriptions that logs each throwable it
 * receives at error level.
 */
package com.vk.stickers.views;

import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

class ErrorLogger implements Consumer<Throwable> {
    final VKStickerCachedImageView view;

    ErrorLogger(VKStickerCachedImageView view) {
        this.view = view;
    }

    @Override
    public void accept(Throwable th) throws Exception {
        L.e(new Object[]{"error: ", th});
    }
}
