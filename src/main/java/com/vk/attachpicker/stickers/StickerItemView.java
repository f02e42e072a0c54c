package com.vk.attachpicker.stickers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.vk.core.util.Screen;
import com.vk.dto.stickers.StickerItem;
import com.vk.imageloader.view.VKImageView;

/** A cell of the sticker panel: the sticker's picture; a tap hands the sticker to the listener. */
class StickerItemView extends RecyclerView.ViewHolder {
    /** The size of the pictures that the cells ask for. */
    static final int IMAGE_SIZE = 256;

    interface ClickListener {
        void onStickerClick(StickerItem sticker);
    }

    private StickerItem sticker;

    StickerItemView(Context context, ClickListener listener) {
        super(new VKImageView(context));
        itemView.setLayoutParams(new RecyclerView.LayoutParams(Screen.dp(72), Screen.dp(72)));
        int padding = Screen.dp(8);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setOnClickListener(v -> listener.onStickerClick(sticker));
    }

    void bind(StickerItem sticker) {
        this.sticker = sticker;
        ((VKImageView) itemView).load(sticker.getImageUrl(IMAGE_SIZE));
    }
}
