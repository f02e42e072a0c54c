/*
 * Carries row clicks, long presses and filter changes from the dialogs list's rows to the list
 * view.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogsFilter;

/** What the dialogs list's rows report. */
interface AdapterCallback {
    void onDialogClick(Dialog dialog);

    void onFilterChange(DialogsFilter filter);

    void onDialogLongClick(Dialog dialog);
}
