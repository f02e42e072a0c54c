package com.vk.core.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's spinner dialog over a long step. */
public class VKProgressDialog extends ProgressDialog {
    public VKProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(STYLE_SPINNER);
    }
}
