package com.vk.stories.editor.base;

import android.app.Activity;
import android.app.Dialog;

import com.dalsaza.lite.R;
import com.vk.attachpicker.widget.LoadingDialog;
import com.vk.core.util.ContextExt;

import java.lang.ref.WeakReference;

/**
 * Shows the loading dialog of a sticker that takes a while to load; the load's end cancels it,
 * or dismisses the dialog that it showed (dialogRef).
 */
class StickerEditorViewListener$DismissRunnable implements Runnable {
    final StickerEditorViewListener listener;
    WeakReference<Dialog> dialogRef;

    StickerEditorViewListener$DismissRunnable(StickerEditorViewListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialogRef = new WeakReference<>(dialog);
    }

    @Override
    public void run() {
        Activity activity = ContextExt.toActivity(StickerEditorViewListener.access$1100(listener).getContext());
        if (activity != null) {
            Dialog dialog = LoadingDialog.create(activity, R.string.editor_sticker_loading);
            dialog.show();
            dialogRef = new WeakReference<>(dialog);
        }
    }
}
