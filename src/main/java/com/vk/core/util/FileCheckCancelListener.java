package com.vk.core.util;

import android.content.DialogInterface;

/** Cancelling the loading dialog cancels the file check it was shown for. */
class FileCheckCancelListener implements DialogInterface.OnCancelListener {
    final IntentUtils.FileCheckTask task;

    FileCheckCancelListener(IntentUtils.FileCheckTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel();
    }
}
