package com.vk.lists;

import android.content.Context;
import android.view.ViewGroup;

/** Makes the footer row shown when the next page failed; its retry button retries. */
public interface FooterErrorViewProvider {
    FooterErrorViewProvider DEFAULT = (context, parent) -> new DefaultErrorView(context);

    AbstractErrorView createFooterErrorView(Context context, ViewGroup parent);
}
