/*
 * Hosts a ScreenContainer in a full-screen transparent dialog and passes push, resume, stop and
 * clear calls on to it. The dialog is the container's dismiss listener. Its own dismiss first
 * offers the event to the screen stack as a back press, so each call pops or lets the top screen
 * consume it. The window closes when the last screen is popped or when there is no screen. A
 * global layout listener copies the content view's top padding onto the container on every layout
 * pass.
 */
package com.vk.core.simplescreen;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager.LayoutParams;

import com.dalsaza.lite.R;

public class WindowScreenContainer extends Dialog implements ScreenContainer.OnDismissListener {
    private final ScreenContainer screenContainer;

    class ContentLayoutListener implements OnGlobalLayoutListener {
        final View contentView;

        ContentLayoutListener(View view) {
            this.contentView = view;
        }

        /**
         * Runs on every layout pass, so later changes to the content view's top padding reach the
         * current screen and any pushed afterwards.
         */
        public void onGlobalLayout() {
            WindowScreenContainer.this.screenContainer.setTopPadding(this.contentView.getPaddingTop());
        }
    }

    public WindowScreenContainer(Activity activity) {
        super(activity, R.style.TransparentDialog);
        setCancelable(true);
        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        LayoutParams params = new LayoutParams();
        // Starts from the window's current attributes, so only the fields set below change.
        params.copyFrom(getWindow().getAttributes());
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.DialogWindowAnim;
        // Keeps the window from resizing or panning when the soft keyboard opens.
        params.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        getWindow().setAttributes(params);
        // A resource boolean decides per configuration whether the status bar is made translucent.
        if (activity.getResources().getBoolean(R.bool.KITKAT)) {
            getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(activity.getLayoutInflater().inflate(R.layout.window_screen, null));
        this.screenContainer = (ScreenContainer) findViewByIdTyped(R.id.screen_container);
        this.screenContainer.setOnDismissListener(this);
        View container = findViewByIdTyped(R.id.content_view);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(container));
    }

    public final <T extends View> T findViewByIdTyped(int id) {
        // Unchecked cast: a wrong T fails with ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    public void onDismiss() {
        // Calls super.dismiss so the window closes directly, skipping the back-press routing in
        // dismiss below.
        super.dismiss();
    }

    public void pushScreen(BaseScreen screen) {
        this.screenContainer.pushScreen(screen);
    }

    public void resumeScreen() {
        this.screenContainer.resumeCurrentScreen();
    }

    public void stopScreen() {
        this.screenContainer.stopCurrentScreen();
    }

    public void clearScreens() {
        this.screenContainer.clearScreens();
    }

    public void dismiss() {
        // When the stack has no screen, onDismiss and this call both close the window. When a pop
        // empties the stack, only onDismiss closes it.
        if (!this.screenContainer.handleBackPress()) {
            super.dismiss();
        }
    }
}
