package com.dalsaza.lite.ui.holder.common;

import android.view.ViewGroup;

/** A block of text, such as a good's description. */
public class DescriptionHolder extends RowHolder<CharSequence> {
    public DescriptionHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(CharSequence text) {
        show(null, text, null);
    }
}
