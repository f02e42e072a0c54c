package com.vk.core.simplescreen;

import android.view.LayoutInflater;
import android.view.View;

/** A screen of a ScreenContainer: it makes its view, and the container resumes, pauses and ends it. */
public abstract class BaseScreen {
    private View view;
    private ScreenContainer container;
    private boolean resumed;

    protected abstract View onCreateView(LayoutInflater inflater);

    public View createView(LayoutInflater inflater) {
        view = onCreateView(inflater);
        return view;
    }

    public View getView() {
        return view;
    }

    void setContainer(ScreenContainer container) {
        this.container = container;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        view = null;
    }

    public void setTopPadding(int padding) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** True when the screen handled Back itself and stays on top. */
    public boolean onBackPressed() {
        return false;
    }
}
