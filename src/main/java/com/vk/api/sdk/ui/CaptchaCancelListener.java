/*
 * Forwards a dialog's cancel event to the static VKCaptchaActivity.cancelCaptcha for the activity
 * captured at construction.
 */
package com.vk.api.sdk.ui;

import android.content.DialogInterface;

final class CaptchaCancelListener implements DialogInterface.OnCancelListener {
    final VKCaptchaActivity activity;

    CaptchaCancelListener(VKCaptchaActivity vKCaptchaActivity) {
        this.activity = vKCaptchaActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        VKCaptchaActivity.cancelCaptcha(this.activity);
    }
}
