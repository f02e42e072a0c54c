/*
 * Switches the list to the MAIN filter when the "filter all" item is clicked.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import com.vk.im.engine.models.dialogs.DialogsFilter;

class AdapterFilterAllCallback implements VhSwitchToFilterAll.FilterAllListener {

    final Adapter adapter;

    AdapterFilterAllCallback(Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFilterAllClick() {
        // Nothing happens while the adapter has no callback set.
        if (Adapter.getCallback(adapter) != null) {
            Adapter.getCallback(adapter).onFilterChange(DialogsFilter.MAIN);
        }
    }
}
