/*
 * Error consumer that ignores the throwable and shows the same fixed toast string for any failure.
 */
package com.vk.newsfeed.holders.inline;

import com.vk.core.util.ToastUtils;

import io.reactivex.functions.Consumer;

final class ErrorToaster<T> implements Consumer<Throwable> {
    public static final ErrorToaster instance = new ErrorToaster();

    @Override
    public final void accept(Throwable error) {
        ToastUtils.show(2131821195);
    }
}
