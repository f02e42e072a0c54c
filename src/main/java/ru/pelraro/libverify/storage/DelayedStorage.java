package ru.pelraro.libverify.storage;

import android.os.Handler;

/**
 * Puts, gets and removes go straight to the delegate; only commit is deferred to the handler.
 */
public final class DelayedStorage implements KeyValueStorage {
    private final Handler handler;
    private final Runnable commitTask = new CommitTask(this);
    final KeyValueStorage delegate;

    public DelayedStorage(KeyValueStorage storage, Handler handler) {
        this.delegate = storage;
        this.handler = handler;
    }

    @Override
    public final String getString(String key) {
        return this.delegate.getString(key);
    }

    @Override
    public final KeyValueStorage putLong(String key, long value) {
        this.delegate.putLong(key, value);
        return this;
    }

    @Override
    public final KeyValueStorage putString(String key, String value) {
        this.delegate.putString(key, value);
        return this;
    }

    // Coalesces commits: the delegate is committed 500 ms after the last request
    @Override
    public final void commit() {
        // Locked so that removing and reposting the task happen as one step when several threads
        // commit.
        synchronized (this) {
            // Dropping the pending task restarts the delay: commits at 0 and 300 ms give one run
            // at 800 ms.
            this.handler.removeCallbacks(this.commitTask);
            this.handler.postDelayed(this.commitTask, 500L);
        }
    }

    @Override
    public final Long getLong(String key) {
        return this.delegate.getLong(key);
    }

    @Override
    public final KeyValueStorage remove(String key) {
        // Like the put methods, this returns this storage, so a commit chained after it is
        // deferred.
        this.delegate.remove(key);
        return this;
    }
}
