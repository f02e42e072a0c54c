/*
 * Cancel listener for the progress task's dialog; cancelling the dialog finishes the activity that
 * owns the task.
 */
package com.dalsaza.lite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class SendActivity$ProgressTask$1 implements OnCancelListener {
    final SendActivity$ProgressTask task;

    SendActivity$ProgressTask$1(SendActivity$ProgressTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.task.activity.finish();
    }
}
