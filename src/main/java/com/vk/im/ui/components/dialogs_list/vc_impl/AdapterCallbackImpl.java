/*
 * Forwards adapter events to the view controller. Clicks and long clicks pass straight through,
 * and filter changes are tagged as coming from the list with items.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.ui.components.common.DialogsFilterChangeSource;

class AdapterCallbackImpl implements AdapterCallback {

    private final DialogsListVc vc;

    public AdapterCallbackImpl(DialogsListVc vc) {
        this.vc = vc;
    }

    @Override
    public void onDialogClick(Dialog dialog) {
        vc.onDialogClick(dialog);
    }

    @Override
    public void onFilterChange(DialogsFilter filter) {
        vc.changeFilter(filter, DialogsFilterChangeSource.LIST_WITH_ITEMS);
    }

    @Override
    public void onDialogLongClick(Dialog dialog) {
        vc.onDialogLongClick(dialog);
    }
}
