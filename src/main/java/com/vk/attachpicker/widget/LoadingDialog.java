package com.vk.attachpicker.widget;

import android.app.Activity;

import com.vk.core.dialogs.VKProgressDialog;

/** A cancelable spinner dialog with a message. */
public final class LoadingDialog {
    private LoadingDialog() {
    }

    public static VKProgressDialog create(Activity activity, Integer messageRes) {
        VKProgressDialog dialog = new VKProgressDialog(activity);
        dialog.setMessage(activity.getString(messageRes));
        dialog.setCancelable(true);
        return dialog;
    }
}
