/*
 * Runs on every edit of the reply field. It keeps the latest text and queues an
 * AnimateButtonsRunnable on the send button.
 */
package com.vk.stories.b;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps the reply's text and lets the buttons follow it. */
class StorySendMessageDialog$4 implements TextWatcher {
    final StorySendMessageDialog dialog;
    /**
     * The whole text after the last edit. The onShow runnable is given this same watcher.
     */
    String text;

    StorySendMessageDialog$4(StorySendMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        text = s.toString();
        // post queues the runnable on the send button's message queue, so it runs after the
        // current edit has been handled.
        StorySendMessageDialog.getSendButton(dialog).post(new AnimateButtonsRunnable(this));
    }
}
