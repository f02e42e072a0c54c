package com.vk.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Makes the footer row shown when a list has no items. */
public interface FooterEmptyViewProvider {
    FooterEmptyViewProvider DEFAULT = (context, parent) -> new DefaultEmptyView(context);

    View createFooterEmptyView(Context context, ViewGroup parent);
}
