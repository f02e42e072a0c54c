/*
 * Runnable that fades the send message dialog's primary view, secondary view and send button in
 * together, each over 200 ms.
 */
package com.vk.stories.b;

import android.text.TextUtils;

class AnimateButtonsRunnable implements Runnable {
    /**
     * Holds the dialog whose views are animated and the message text that decides the send
     * button's final alpha.
     */
    final StorySendMessageDialog$4 host;

    AnimateButtonsRunnable(StorySendMessageDialog$4 storySendMessageDialog$4) {
        this.host = storySendMessageDialog$4;
    }

    @Override
    public void run() {
        // An empty or null text leaves the send button at 0.4 alpha, while any text gives 1.0.
        StorySendMessageDialog.getPrimaryView(this.host.dialog).animate().alpha(1.0f).setDuration(200).start();
        StorySendMessageDialog.getSecondaryView(this.host.dialog).animate().alpha(1.0f).setDuration(200).start();
        // The send button stays dimmed while there is no text.
        StorySendMessageDialog.getSendButton(this.host.dialog).animate().alpha(TextUtils.isEmpty(this.host.text) ? 0.4f : 1.0f).setDuration(200).start();
    }
}
