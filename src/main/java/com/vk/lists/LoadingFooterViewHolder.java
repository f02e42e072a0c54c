/*
 * Wraps the view the provider creates for the footer row shown while a list's next page loads.
 */
package com.vk.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

class LoadingFooterViewHolder extends RecyclerView.ViewHolder {
    LoadingFooterViewHolder(Context context, ViewGroup parent, FooterLoadingViewProvider provider) {
        super(provider.createFooterLoadingView(context, parent));
    }
}
