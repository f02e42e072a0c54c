/*
 * Shows one line formatted from the market_likes string with the good's like count; the image and
 * subtitle stay hidden.
 */
package com.dalsaza.lite.ui.holder.market;

import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.common.Good;

/** How many like a good. */
public class GoodLikesHolder extends RowHolder<Good> {
    public GoodLikesHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(Good good) {
        show(null, getFormattedString(R.string.market_likes, good.likes), null);
    }
}
