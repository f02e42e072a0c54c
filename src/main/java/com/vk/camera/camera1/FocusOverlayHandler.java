/*
 * Handler bound to the given Looper that turns message code 0 into a
 * FocusOverlayManager.handleFocusMessage call on that looper's thread; messages with other codes
 * are ignored.
 */
package com.vk.camera.camera1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FocusOverlayHandler extends Handler {
    final FocusOverlayManager manager;

    public FocusOverlayHandler(FocusOverlayManager focusOverlayManager, Looper looper) {
        super(looper);
        this.manager = focusOverlayManager;
    }

    public void handleMessage(Message message) {
        if (message.what == 0) {
            FocusOverlayManager.handleFocusMessage(this.manager);
        }
    }
}
