/*
 * Turns a command's future into an RxJava Single that emits the value FutureUtils.getResult
 * returns for it, or the error that lookup throws. The cancellable is registered first, so
 * disposing the Single during the lookup cancels the future with interruption.
 */
package com.vk.im.engine;

import com.vk.im.engine.internal.futures.FutureUtils;

import java.util.concurrent.Future;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Emits the result of a command's future; disposing cancels the command.
 */
class FutureSingleOnSubscribe<V> implements SingleOnSubscribe<V> {
    private final ImEngine engine;
    private final Future<V> future;

    FutureSingleOnSubscribe(ImEngine engine, Future<V> future) {
        this.engine = engine;
        this.future = future;
    }

    @Override
    public void subscribe(SingleEmitter<V> emitter) {
        emitter.setCancellable(() -> future.cancel(true));
        try {
            emitter.onSuccess(FutureUtils.getResult(future, 0));
        } catch (Throwable t) {
            emitter.tryOnError(t);
        }
    }
}
