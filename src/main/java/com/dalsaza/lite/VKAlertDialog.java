package com.dalsaza.lite;

import android.content.Context;

import com.vk.core.dialogs.alert.VkAlertDialog;

/** The app's alert dialog; its Builder is VkAlertDialog's, which caps the width on wide screens. */
public final class VKAlertDialog {
    private VKAlertDialog() {
    }

    public static class Builder extends VkAlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
