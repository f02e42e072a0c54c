/*
 * Shows a good's photos one at a time, each tap moving to the next; binding a good starts at its
 * first.
 */
package com.dalsaza.lite.ui.holder.market;

import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.common.Good;

/** A good's photos; a tap shows the next one. */
public class SquareGalleryHolder extends RowHolder<Good> {
    private int shown;

    public SquareGalleryHolder(ViewGroup parent) {
        super(parent);
        itemView.setOnClickListener(v -> {
            shown++;
            bindData(item);
        });
    }

    @Override
    public void bind(Good good) {
        shown = 0;
        super.bind(good);
    }

    @Override
    public void bindData(Good good) {
        // With 3 photos and shown at 4 this shows photos[1]; no photos gives null.
        show(good.photos.isEmpty() ? null : good.photos.get(shown % good.photos.size()).getUrl("photo"), null, null);
    }
}
