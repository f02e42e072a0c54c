/*
 * Checks wrapProgress. A progress dialog must show while the wrapped observable runs, and
 * completion must close it. Cancelling the dialog must dispose the subscription, which leaves the
 * subject with no observers.
 */
package com.vk.core.extensions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class RxProgressTest {
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogShowsWhileTheCallRunsAndCancelDisposesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PublishSubject<Integer> call = PublishSubject.create();
        RxExtKt.wrapProgress(call, activity, 0L).subscribe();
        // The dialog is shown through the main looper, so the looper is drained before the latest
        // dialog is fetched.
        idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        call.onNext(1);
        call.onComplete();
        idle();
        assertFalse(dialog.isShowing());

        PublishSubject<Integer> second = PublishSubject.create();
        RxExtKt.wrapProgress(second, activity, 0L).subscribe();
        idle();
        // Cancelling the dialog must dispose the upstream subscription; hasObservers returning
        // false proves the subject was unsubscribed.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertFalse(second.hasObservers());
    }
}
