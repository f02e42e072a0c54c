/*
 * Contract for a mutable sticker list that can be read directly or observed as a stream,
 * refreshed, released, and waited on until loaded through a callback.
 */
package com.vk.stickers.storage;

import com.vk.dto.stickers.StickerItem;

import io.reactivex.Observable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface BaseStickersStorage {
    void addSticker(StickerItem stickerItem);

    void whenLoaded(Function0<Unit> callback);

    List<StickerItem> getStickers();

    void refresh();

    void release();

    void removeSticker(StickerItem stickerItem);

    Observable<List<StickerItem>> observeStickers();
}
