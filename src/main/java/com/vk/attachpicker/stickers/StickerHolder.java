/*
 * Recycler view holder that shows one sticker image as a square tile with 8dp padding. bind
 * records the sticker id and position and loads the image at small size. The click handler is set
 * once in the constructor and reports whichever id and position were bound last, so a recycled
 * holder reports its current row.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

import com.vk.core.util.Screen;
import com.vk.extensions.ViewExt;
import com.vk.imageloader.ImageSize;
import com.vk.imageloader.view.VKImageView;
import com.vk.stickers.views.VKStickerImageView;

class StickerHolder extends RecyclerView.ViewHolder {
    /**
     * Null and 0 until bind is first called.
     */
    private String stickerId;
    private int stickerPosition;

    public StickerHolder(Context context, final StickerClickListener listener) {
        super(new VKStickerImageView(context));
        ((VKImageView) this.itemView).setAspectRatio(1.0f);
        int padding = Screen.dp(8);
        this.itemView.setPadding(padding, padding, padding, padding);
        ViewExt.setClickListener(this.itemView, new OnClickListener() {
            public void onClick(View view) {
                // Checked on each click, so a null listener makes the tile do nothing without
                // failing.
                if (listener != null) {
                    listener.onStickerClick(StickerHolder.this.stickerId, StickerHolder.this.stickerPosition);
                }
            }
        });
    }

    /**
     * Must be called on every rebind, because the stored values feed the click handler.
     */
    public void bind(String stickerId, int position) {
        this.stickerId = stickerId;
        this.stickerPosition = position;
        ((VKImageView) this.itemView).loadWithSize(stickerId, ImageSize.SMALL);
    }
}
