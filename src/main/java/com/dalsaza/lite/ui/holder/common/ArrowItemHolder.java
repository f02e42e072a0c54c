package com.dalsaza.lite.ui.holder.common;

import android.view.ViewGroup;

/** A row that leads on: its text with an arrow after it. */
public class ArrowItemHolder extends RowHolder<CharSequence> {
    public ArrowItemHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(CharSequence text) {
        show(null, text + " \u203a", null);
    }
}
