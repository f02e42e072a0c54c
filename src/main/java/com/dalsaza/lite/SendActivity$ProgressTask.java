package com.dalsaza.lite;

import android.app.ProgressDialog;

import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.engine.commands.messages.MsgSendViaBgCmd;

import java.util.Collections;

import io.reactivex.disposables.Disposable;

/**
 * Sends the shared text to the dialog through the messages engine behind a progress dialog, whose
 * cancelling closes the screen; once the engine has the message, the screen closes.
 */
class SendActivity$ProgressTask {
    final SendActivity activity;
    private final int dialogId;
    private final String text;
    private Disposable sending;

    SendActivity$ProgressTask(SendActivity activity, int dialogId, String text) {
        this.activity = activity;
        this.dialogId = dialogId;
        this.text = text;
    }

    void start() {
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage(activity.getString(R.string.send_progress));
        progress.setOnCancelListener(new SendActivity$ProgressTask$1(this));
        progress.show();
        SendActivity$2 done = new SendActivity$2(activity);
        sending = ImEngineHolder.get().submit(new MsgSendViaBgCmd(dialogId, text)).subscribe(localId -> {
            progress.dismiss();
            done.invoke(Collections.singletonList(text));
        }, error -> {
            progress.dismiss();
            com.vk.core.util.ToastUtils.show(String.valueOf(error.getMessage()));
        });
    }
}
