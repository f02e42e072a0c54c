/*
 * Runs doInBackground on a shared background executor and reports each stage on the main thread
 * through one static Handler. execute marks the task as started and submits executeInBackground.
 * That method posts onPreExecute, runs the work, and then posts exactly one of onPostExecute,
 * onError or onCancelled, and that final callback clears started. Cancellation is a flag checked
 * around the work, so cancel never interrupts doInBackground but turns its outcome into
 * onCancelled. A per-instance lock makes overlapping runs of the same task happen one after
 * another.
 */
package com.vk.attachpicker.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vk.core.c.VkExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = (CPU_COUNT + 1);
    private static final int MAX_POOL_SIZE = ((CPU_COUNT * 2) + 1);
    private static final Executor executor = VkExecutors.BACKGROUND_EXECUTOR;
    /**
     * Bound to the main Looper, so every callback runs on the UI thread in the order it was
     * posted.
     */
    private static final InternalHandler handler = new InternalHandler();
    /**
     * Serializes executeInBackground on this instance.
     */
    private final Object lock = new Object();
    /**
     * Never cleared once set, so a cancelled task also reports cancellation on any later run.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);
    private AtomicBoolean started = new AtomicBoolean(false);

    static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        void postPreExecute(TaskMessage task) {
            sendMessage(task, 1);
        }

        void sendMessage(TaskMessage task, int what) {
            // The message's what value picks the callback in handleMessage, and obj carries the
            // task message.
            Message m = obtainMessage(what);
            m.obj = task;
            m.sendToTarget();
        }

        void postError(TaskMessage task) {
            sendMessage(task, 3);
        }

        void postCancelled(TaskMessage task) {
            sendMessage(task, 4);
        }

        void postResult(TaskMessage task) {
            sendMessage(task, 5);
        }

        public void handleMessage(Message msg) {
            TaskMessage task = (TaskMessage) msg.obj;
            if (task != null) {
                switch (msg.what) {
                    case 1:
                        task.task.onPreExecute();
                        return;
                    case 2:
                        task.task.onProgressUpdate(task.progress);
                        return;
                    case 3:
                        task.task.onError(task.error);
                        // Cleared only after the callback runs, so isStarted stays true until the
                        // outcome has been delivered.
                        task.task.started.set(false);
                        return;
                    case 4:
                        task.task.onCancelled(task.result);
                        task.task.started.set(false);
                        return;
                    case 5:
                        task.task.onPostExecute(task.result);
                        task.task.started.set(false);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    static class TaskMessage<Progress, Result> {
        final AsyncTask task;
        Throwable error;
        Progress progress;
        Result result;

        TaskMessage(AsyncTask task) {
            this.task = task;
        }
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params) throws Throwable;

    protected void onPostExecute(Result result) {
    }

    protected void onError(Throwable t) {
    }

    /**
     * Returns this for chaining; calling it again queues another run, which the lock serializes
     * with the first.
     */
    public AsyncTask<Params, Progress, Result> execute(final Params... params) {
        // Set before submission, so isStarted is already true when execute returns.
        this.started.set(true);
        executor.execute(new Runnable() {
            public void run() {
                AsyncTask.this.executeInBackground(params);
            }
        });
        return this;
    }

    public void cancel() {
        // Only raises the flag; work already inside doInBackground keeps running, and its result
        // goes to onCancelled.
        this.cancelled.set(true);
    }

    protected void onProgressUpdate(Progress progress) {
    }

    protected void onCancelled(Result result) {
    }

    /**
     * Runs doInBackground on the calling thread; execute reaches it through the executor.
     */
    public void executeInBackground(Params... params) {
        this.started.set(true);
        synchronized (this.lock) {
            TaskMessage<Progress, Result> msg = new TaskMessage(this);
            // Cancelled before the run: only onCancelled is delivered, with no onPreExecute.
            if (this.cancelled.get()) {
                handler.postCancelled(msg);
            } else {
                // Posted, not awaited: onPreExecute runs on the main thread while doInBackground
                // may already be running here.
                handler.postPreExecute(msg);
                if (this.cancelled.get()) {
                    handler.postCancelled(msg);
                } else {
                    try {
                        msg.result = doInBackground(params);
                        // A result produced after cancel is still passed to onCancelled.
                        if (this.cancelled.get()) {
                            handler.postCancelled(msg);
                        } else {
                            handler.postResult(msg);
                        }
                    } catch (Throwable t) {
                        // A failure after cancel is reported as a cancellation with a null result,
                        // and the error is dropped.
                        if (this.cancelled.get()) {
                            handler.postCancelled(msg);
                        } else {
                            msg.error = t;
                            handler.postError(msg);
                        }
                    }
                }
            }
        }
    }

    public boolean isCancelled() {
        return this.cancelled.get();
    }

    public boolean isStarted() {
        return this.started.get();
    }
}
