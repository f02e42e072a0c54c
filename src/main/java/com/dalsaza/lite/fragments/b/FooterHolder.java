package com.dalsaza.lite.fragments.b;

import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.common.RowHolder;

/** The row under a sectioned list's last section: the segmenter's footer text. */
public class FooterHolder extends RowHolder<CharSequence> {
    public FooterHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(CharSequence footer) {
        show(null, null, footer);
    }
}
