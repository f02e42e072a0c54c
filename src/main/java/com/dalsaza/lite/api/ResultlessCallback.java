package com.dalsaza.lite.api;

import android.content.Context;

/** The callback of a ResultlessAPIRequest: onSuccess() runs when the server says it was done. */
public abstract class ResultlessCallback extends SimpleCallback<Boolean> {
    public ResultlessCallback(Context context) {
        super(context);
    }

    public abstract void onSuccess();

    @Override
    public void onSuccess(Boolean done) {
        if (done) {
            onSuccess();
        }
    }
}
