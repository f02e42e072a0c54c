/*
 * Contract that the posting screen's view offers its presenters: lifecycle-bound observables,
 * disposables, toasts, errors, delayed actions, keyboard control and finishing with a result code
 * and an optional Intent.
 */
package com.vk.newsfeed.posting;

import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface PostingViewContract {

    public static final class DefaultImpls {
        // Fills in the Kotlin default arguments marked in mask
        public static void finishWithResult$default(PostingViewContract view, int resultCode, Intent intent, int mask, Object obj) {
            // A non-null last argument signals an unsupported super call and throws.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: finishWithResult");
            }
            // Bit 2 marks intent as omitted, so finishWithResult$default(view, 1, x, 2, null)
            // calls finishWithResult(1, null) whatever x was.
            if ((mask & 2) != 0) {
                intent = (Intent) null;
            }
            view.finishWithResult(resultCode, intent);
        }
    }

    <T> Observable<T> bindToLifecycle(Observable<T> observable);

    void showToast(int messageRes);

    void showError(VKApiExecutionException exception);

    void addDisposable(Disposable disposable);

    void showMessage(String str);

    void postDelayed(Function0<Unit> action, long delayMs);

    boolean isAttached();

    void hideKeyboard();

    void showKeyboard();

    void setResultCode(int resultCode);

    /**
     * intent is null when finishWithResult$default fills it in.
     */
    void finishWithResult(int resultCode, Intent intent);

    void showProgress();

    void finish();

    Context getContext();
}
