/*
 * Shows a good's category as the row's only text; a null category hides the title and leaves the
 * row empty.
 */
package com.dalsaza.lite.ui.holder.market;

import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.common.RowHolder;
import com.vk.dto.common.Good;

/** The category a good is listed under. */
public class GoodGroupCategoryHolder extends RowHolder<Good> {
    public GoodGroupCategoryHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(Good good) {
        show(null, good.category, null);
    }
}
