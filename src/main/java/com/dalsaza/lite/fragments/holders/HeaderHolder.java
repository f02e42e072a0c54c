/*
 * Binds the section title to the middle text slot of RowHolder.show, leaving the other two slots
 * null.
 */
package com.dalsaza.lite.fragments.holders;

import android.view.ViewGroup;

import com.dalsaza.lite.ui.holder.common.RowHolder;

/** A section's header row: its title. */
public class HeaderHolder extends RowHolder<CharSequence> {
    public HeaderHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bindData(CharSequence title) {
        show(null, title, null);
    }
}
