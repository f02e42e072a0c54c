package com.vk.attachpicker.widget;

import android.app.Activity;
import android.app.Dialog;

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

    /** Dismisses the dialog if there is one and it shows. */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
