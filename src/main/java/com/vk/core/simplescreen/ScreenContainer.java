/*
 * A FrameLayout that keeps a stack of BaseScreen objects; the last list element is the visible,
 * resumed screen. Pushing pauses and hides the current top screen, then adds the new screen's
 * view. Popping destroys the top screen, then shows and resumes the one below, re-creating its
 * view if it is no longer attached here. A back press goes to the top screen first and pops it
 * only when the screen does not consume it. The dismiss listener is told when a pop leaves the
 * stack empty, or when a back press finds no screen.
 */
package com.vk.core.simplescreen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vk.core.util.ContextExt;
import com.vk.core.util.KeyboardUtils;

import java.util.ArrayList;

public class ScreenContainer extends FrameLayout {
    protected Activity activity;
    private OnDismissListener dismissListener;
    /**
     * The current screen sits at index size-1.
     */
    private final ArrayList<BaseScreen> screens;
    /**
     * Remembered so that screens pushed later get the same top padding.
     */
    private int topPadding;

    public interface OnDismissListener {
        void onDismiss();
    }

    public ScreenContainer(Context context) {
        super(context);
        this.screens = new ArrayList();
        resolveActivity(context);
    }

    public ScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.screens = new ArrayList();
        resolveActivity(context);
    }

    public ScreenContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.screens = new ArrayList();
        resolveActivity(context);
    }

    private void resolveActivity(Context context) {
        // Stored for its layout inflater and for hiding the keyboard.
        this.activity = ContextExt.toActivity(context);
    }

    private void removeScreen(BaseScreen screen) {
        // The order matters: pause and hide first, then detach the view, destroy the screen,
        // unlink the container, and last drop it from the stack.
        hideScreen(screen);
        if (!(screen.getView() == null || screen.getView().getParent() == null)) {
            ((ViewGroup) screen.getView().getParent()).removeView(screen.getView());
        }
        screen.onDestroy();
        screen.setContainer(null);
        this.screens.remove(screen);
    }

    private void hideScreen(BaseScreen fragment) {
        // Only a resumed screen is paused, so a second call does not pause it again.
        if (fragment != null && fragment.isResumed()) {
            if (this.activity != null) {
                KeyboardUtils.hideKeyboard(this.activity);
            }
            fragment.onPause();
            if (fragment.getView() != null) {
                fragment.getView().setVisibility(View.GONE);
            }
        }
    }

    private void hideChildViews() {
        for (int i = 0; i < getChildCount(); i++) {
            // Hides every child, not only screen views, so only the view shown next stays visible.
            getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void resumeCurrentScreen() {
        BaseScreen currentScreen = getCurrentScreen();
        if (currentScreen != null && !currentScreen.isResumed()) {
            currentScreen.onResume();
        }
    }

    public void setTopPadding(int padding) {
        this.topPadding = padding;
        if (getCurrentScreen() != null) {
            getCurrentScreen().setTopPadding(padding);
        }
    }

    public void pushScreen(BaseScreen screen) {
        // The old top screen is paused and hidden, but its view stays attached, so popping back
        // can show it again without inflating.
        hideScreen(getCurrentScreen());
        screen.setContainer(this);
        addView(screen.createView(this.activity.getLayoutInflater()));
        // The view is added before onResume, and the screen joins the stack only afterwards, so
        // during onResume getCurrentScreen still returns the previous screen.
        screen.onResume();
        screen.setTopPadding(this.topPadding);
        this.screens.add(screen);
    }

    public void stopCurrentScreen() {
        BaseScreen currentScreen = getCurrentScreen();
        if (currentScreen != null) {
            currentScreen.onPause();
        }
    }

    public void clearScreens() {
        while (!this.screens.isEmpty()) {
            // Removes from the top down, so screens are destroyed in reverse push order.
            removeScreen(this.screens.get(this.screens.size() - 1));
        }
        // Drops the activity reference once the stack is empty.
        this.activity = null;
    }

    public boolean handleBackPress() {
        // There are three outcomes: the top screen consumes the press (true); there is no screen
        // (listener notified, false); or the top screen declines and is popped (true).
        if (getCurrentScreen() == null || getCurrentScreen().onBackPressed()) {
            if (getCurrentScreen() != null) {
                return true;
            }
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss();
            }
            return false;
        }
        popScreen();
        return true;
    }

    public void popScreen() {
        if (this.screens.size() > 0) {
            removeScreen(this.screens.get(this.screens.size() - 1));
            if (this.screens.size() > 0) {
                BaseScreen screen = this.screens.get(this.screens.size() - 1);
                hideChildViews();
                // Re-creates the view when it is gone or attached to another parent, removing it
                // from that parent first, because addView rejects a view that already has a
                // parent.
                if (screen.getView() == null || screen.getView().getParent() != this) {
                    if (!(screen.getView() == null || screen.getView().getParent() == null)) {
                        ((ViewGroup) screen.getView().getParent()).removeView(screen.getView());
                    }
                    addView(screen.createView(this.activity.getLayoutInflater()));
                    screen.getView().setVisibility(View.VISIBLE);
                } else {
                    screen.getView().setVisibility(View.VISIBLE);
                }
                screen.onResume();
            }
        }
        // Also runs when the stack was already empty, so popping an empty container still notifies
        // the listener.
        if (this.screens.size() == 0 && this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    public BaseScreen getCurrentScreen() {
        if (!this.screens.isEmpty()) {
            return this.screens.get(this.screens.size() - 1);
        }
        return null;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
