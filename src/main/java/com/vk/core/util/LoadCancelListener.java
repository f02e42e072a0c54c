/*
 * Connects a CopyToFileTask's progress dialog to the task, so cancelling the dialog cancels the
 * task.
 */
package com.vk.core.util;

import android.content.DialogInterface;

class LoadCancelListener implements DialogInterface.OnCancelListener {

    final CopyToFileTask task;

    LoadCancelListener(CopyToFileTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
