/*
 * Builds section-title rows whose bold face and size are fixed once in the constructor, so binding
 * only sets the text.
 */
package com.dalsaza.lite.ui.holder.common;

import android.graphics.Typeface;
import android.view.ViewGroup;

/** A section's title: bold, or in the compact form smaller. */
public class TitleHolder extends RowHolder<CharSequence> {
    private TitleHolder(ViewGroup parent, float textSize) {
        super(parent);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // The float overload of setTextSize takes sp: 17 for createDefault, 14 for createCompact.
        title.setTextSize(textSize);
    }

    public static TitleHolder createDefault(ViewGroup parent) {
        return new TitleHolder(parent, 17);
    }

    public static TitleHolder createCompact(ViewGroup parent) {
        return new TitleHolder(parent, 14);
    }

    @Override
    public void bindData(CharSequence text) {
        show(null, text, null);
    }
}
