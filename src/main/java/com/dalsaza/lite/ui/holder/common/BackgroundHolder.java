package com.dalsaza.lite.ui.holder.common;

import android.view.ViewGroup;

/** An empty row that keeps a gap between sections. */
public class BackgroundHolder extends RowHolder<Object> {
    public BackgroundHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(Object item) {
        show(null, null, null);
    }
}
