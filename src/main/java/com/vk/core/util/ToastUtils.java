package com.vk.core.util;

import android.widget.Toast;

/** Short toasts over the app's context. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(int textResId) {
        show(AppContextHolder.context.getString(textResId));
    }

    /** The same as show(textResId). */
    public static void showMessage(int textResId) {
        show(textResId);
    }

    public static void show(CharSequence text) {
        Toast.makeText(AppContextHolder.context, text, Toast.LENGTH_SHORT).show();
    }
}
