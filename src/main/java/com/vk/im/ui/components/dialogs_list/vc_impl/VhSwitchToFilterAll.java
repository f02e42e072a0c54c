package com.vk.im.ui.components.dialogs_list.vc_impl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The row under a filtered list that switches the list back to all dialogs. */
class VhSwitchToFilterAll extends RecyclerView.ViewHolder {

    interface FilterAllListener {
        void onFilterAllClick();
    }

    VhSwitchToFilterAll(View itemView, final FilterAllListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterAllClick();
            }
        });
    }
}
