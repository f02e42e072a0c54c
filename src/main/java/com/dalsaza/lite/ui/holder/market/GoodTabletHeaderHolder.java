package com.dalsaza.lite.ui.holder.market;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.common.Good;

/** A wide screen's header of a good: its first photo, title and price; a tap opens the seller's profile. */
public class GoodTabletHeaderHolder extends RowHolder<Good> {
    public GoodTabletHeaderHolder(ViewGroup parent, View.OnClickListener listener) {
        super(parent);
        itemView.setOnClickListener(listener);
    }

    @Override
    public void bindData(Good good) {
        show(good.photos.isEmpty() ? null : good.photos.get(0).getUrl("photo"), good.title, good.price);
    }
}
