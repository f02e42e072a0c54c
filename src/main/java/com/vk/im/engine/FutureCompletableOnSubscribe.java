/*
 * Turns a command's future into an RxJava Completable that completes once FutureUtils.getResult
 * returns for the future. Anything that lookup throws becomes the Completable's error. The
 * cancellable is set before the lookup, so disposing during it cancels the future with
 * interruption.
 */
package com.vk.im.engine;

import com.vk.im.engine.internal.futures.FutureUtils;

import java.util.concurrent.Future;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Completes when a command's future ends; disposing cancels the command.
 */
class FutureCompletableOnSubscribe implements CompletableOnSubscribe {
    private final ImEngine engine;
    private final Future<?> future;

    FutureCompletableOnSubscribe(ImEngine engine, Future<?> future) {
        this.engine = engine;
        this.future = future;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        emitter.setCancellable(() -> future.cancel(true));
        try {
            FutureUtils.getResult(future, 0);
            emitter.onComplete();
        } catch (Throwable t) {
            // tryOnError does not throw when the subscriber is already disposed; it drops the
            // error instead.
            emitter.tryOnError(t);
        }
    }
}
