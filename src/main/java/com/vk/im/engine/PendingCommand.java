/*
 * A Future that stands in for a command until the real executor future arrives through
 * setDelegate. The get methods wait on this object's monitor, and both setDelegate and cancel wake
 * them with notifyAll. Once cancelled, both get methods throw CancellationException, even if a
 * delegate had already arrived.
 */
package com.vk.im.engine;

import com.vk.im.engine.commands.ImEngineCmd;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The future of a command submitted while its environment starts: it waits for the environment's
 * own future, which the start hands in.
 */
class PendingCommand<V> implements Future<V> {
    private final EnvironmentState state;
    private final ImEngineCmd<V> cmd;
    private Future<V> delegate;
    private boolean cancelled;

    PendingCommand(EnvironmentState state, ImEngineCmd<V> cmd) {
        this.state = state;
        this.cmd = cmd;
    }

    synchronized void setDelegate(Future<V> delegate) {
        this.delegate = delegate;
        notifyAll();
    }

    @Override
    public synchronized boolean cancel(boolean mayInterruptIfRunning) {
        // Always returns true, also for a command that has already finished. It also cancels the
        // delegate if one is already set.
        cancelled = true;
        if (delegate != null) {
            delegate.cancel(mayInterruptIfRunning);
        }
        notifyAll();
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        return cancelled || (delegate != null && delegate.isDone());
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        // A deadline of 0 means none, so this waits until a delegate or a cancel arrives.
        return awaitDelegate(0).get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // One deadline covers both waits. For example, with a 100 ms timeout and a delegate that
        // arrives after 30 ms, the delegate's get has about 70 ms. It is given at least 1 ms even
        // when the time is used up.
        long end = System.currentTimeMillis() + unit.toMillis(timeout);
        Future<V> future = awaitDelegate(end);
        // A timeout of 0 puts the deadline at the current time, so this throws at once unless a
        // delegate is already present.
        if (future == null) {
            throw new TimeoutException("timeout waiting for " + cmd);
        }
        return future.get(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
    }

    private synchronized Future<V> awaitDelegate(long end) throws InterruptedException {
        // The loop reruns after every wakeup, including spurious ones, and recomputes the
        // remaining time each round.
        while (delegate == null && !cancelled) {
            long left = end == 0 ? 0 : end - System.currentTimeMillis();
            if (end != 0 && left <= 0) {
                return null;
            }
            wait(left);
        }
        if (cancelled) {
            throw new CancellationException("ImEngine stopped before " + cmd + " ran");
        }
        return delegate;
    }
}
