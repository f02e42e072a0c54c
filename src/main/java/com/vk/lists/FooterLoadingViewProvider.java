package com.vk.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/** Makes the footer row shown while the next page loads. */
public interface FooterLoadingViewProvider {
    FooterLoadingViewProvider DEFAULT = (context, parent) -> new ProgressBar(context);

    View createFooterLoadingView(Context context, ViewGroup parent);
}
