/*
 * Holds the provider's error footer view and sets its retry listener, so the footer's retry
 * control calls back the given listener.
 */
package com.vk.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

class ErrorFooterViewHolder extends RecyclerView.ViewHolder {
    ErrorFooterViewHolder(Context context, ViewGroup parent, FooterErrorViewProvider provider, OnRetryClickListener retryListener) {
        super(provider.createFooterErrorView(context, parent));
        ((AbstractErrorView) itemView).setRetryClickListener(retryListener);
    }
}
