package com.dalsaza.lite.ui.holder.market;

import android.view.ViewGroup;

import com.dalsaza.lite.fragments.market.GoodFragment;
import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.common.Good;

/** A good in the market's grid: its first photo, title and price; a tap opens the good. */
public class GoodGridItemHolder extends RowHolder<Good> {
    public GoodGridItemHolder(ViewGroup parent) {
        super(parent);
        itemView.setOnClickListener(v -> GoodFragment.open(v.getContext(), item));
    }

    @Override
    public void bindData(Good good) {
        show(good.photos.isEmpty() ? null : good.photos.get(0).getUrl("photo"), good.title, good.price);
    }
}
