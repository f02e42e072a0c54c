package com.vk.im.ui.utils.ui_queue_task;

import android.os.Handler;
import android.os.Looper;

/**
 * A presenter's task: started on the UI thread, it works elsewhere and posts its result back, where
 * onSuccess or onError runs unless the task was cancelled first.
 */
public abstract class UiQueueTask<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;

    protected abstract void start();

    protected abstract void onSuccess(T result);

    protected abstract void onError(Throwable error);

    protected abstract void cancel();

    public boolean isRetryable() {
        return false;
    }

    /** Starts the task; its result comes back on the UI thread. */
    public final void run() {
        start();
    }

    /** Cancels the task: no result of it is delivered after this. */
    public final void dispose() {
        cancelled = true;
        cancel();
    }

    protected final void postSuccess(final T result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onSuccess(result);
                }
            }
        });
    }

    protected final void postError(final Throwable error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onError(error);
                }
            }
        });
    }
}
