package com.dalsaza.lite.ui.holder.market;

import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.common.Good;

/** A good's title with its price under it. */
public class GoodNameHolder extends RowHolder<Good> {
    public GoodNameHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(Good good) {
        show(null, good.title, good.price);
    }
}
