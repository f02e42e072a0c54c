package com.vk.lists;

import android.content.Context;
import android.widget.LinearLayout;

/** The view a list shows when loading failed; its retry control calls the retry listener. */
public abstract class AbstractErrorView extends LinearLayout {
    private OnRetryClickListener retryListener;

    public AbstractErrorView(Context context) {
        super(context);
    }

    public void setRetryClickListener(OnRetryClickListener listener) {
        this.retryListener = listener;
    }

    /** Hands a click of the retry control to the listener, on a later frame. */
    protected void bindRetry(android.view.View button) {
        button.setOnClickListener(new AbstractErrorView$1(this));
    }

    /** The text that says what failed. */
    public abstract void setMessage(CharSequence message);

    public void retry() {
        if (retryListener != null) {
            retryListener.onRetryClick();
        }
    }
}
