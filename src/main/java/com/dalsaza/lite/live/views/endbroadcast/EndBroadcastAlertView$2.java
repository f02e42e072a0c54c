/*
 * Click handler that forwards a tap to the alert view's listener, read at click time, and does
 * nothing when no listener is set.
 */
package com.dalsaza.lite.live.views.endbroadcast;

import android.view.View;

class EndBroadcastAlertView$2 implements View.OnClickListener {
    final EndBroadcastAlertView alertView;

    EndBroadcastAlertView$2(EndBroadcastAlertView alertView) {
        this.alertView = alertView;
    }

    @Override
    public void onClick(View view) {
        if (this.alertView.listener != null) {
            this.alertView.listener.onButtonClick();
        }
    }
}
