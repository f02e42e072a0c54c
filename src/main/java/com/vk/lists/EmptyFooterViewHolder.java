/*
 * Wraps the view the provider creates for a list's empty footer row in a RecyclerView holder.
 */
package com.vk.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

class EmptyFooterViewHolder extends RecyclerView.ViewHolder {
    EmptyFooterViewHolder(Context context, ViewGroup parent, FooterEmptyViewProvider provider) {
        super(provider.createFooterEmptyView(context, parent));
    }
}
