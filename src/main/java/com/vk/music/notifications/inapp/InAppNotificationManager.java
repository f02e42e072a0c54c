package com.vk.music.notifications.inapp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vk.core.util.Screen;

/**
 * Shows one in-app notification over an activity: a line of text at the top of the window that a tap or
 * DURATION ms close. A shown notification keeps its manager among the registry's active ones until it is
 * dismissed, and a new notification takes the place of those shown.
 */
public final class InAppNotificationManager {
    static final long DURATION = 4000;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public InAppNotificationManager(Activity activity) {
        this.activity = activity;
    }

    public void show(CharSequence text) {
        InAppNotificationManagerRegistry.INSTANCE.dismissAll();
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(45, 45, 45));
        int padding = Screen.dp(16);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> dismiss());
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setOnDismissListener(new InAppNotificationDismissListener(this));
        InAppNotificationManagerRegistry.getActiveManagers(InAppNotificationManagerRegistry.INSTANCE).add(this);
        dialog.show();
        handler.postDelayed(this::dismiss, DURATION);
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
