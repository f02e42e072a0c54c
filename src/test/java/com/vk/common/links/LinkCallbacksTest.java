/*
 * Checks the link-opening callbacks. An Rx error passed through ErrorConsumer, and a disposal seen
 * by DisposeAction, must each reach the callback's onError in that order. The base onError must
 * show the internal-error string as a toast. LinkOpenCallback.onNotHandled must start a view
 * intent that carries the URL and the extras, and must start nothing with options built from
 * false, false, true and two nulls.
 */
package com.vk.common.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dalsaza.lite.R;
import com.vk.common.links.exceptions.DisposableException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

@RunWith(RobolectricTestRunner.class)
public class LinkCallbacksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void errorsAndDisposalReachTheCallback() {
        List<Throwable> errors = new ArrayList<>();
        // The subclass records each error before delegating to the base method, so the test can
        // check both what arrived and the toast the base class shows.
        OpenCallbackImpl callback = new OpenCallbackImpl(app) {
            @Override
            public void onError(Throwable t) {
                errors.add(t);
                super.onError(t);
            }
        };
        IOException failure = new IOException("down");
        Observable.error(failure).subscribe(o -> { }, new ErrorConsumer(callback));
        // never emits nothing, so disposing the subscription is the only way DisposeAction runs;
        // it must report a DisposableException as the second error.
        Observable.never().doOnDispose(new DisposeAction(callback)).subscribe().dispose();

        assertEquals(failure, errors.get(0));
        assertTrue(errors.get(1) instanceof DisposableException);
        // The toast is posted to the main looper, so the looper is drained before counting; only
        // one toast must appear even though onError ran twice.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.err_internal), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnhandledLinkOpensInTheBrowserUnlessInternalOnly() {
        Bundle extras = new Bundle();
        extras.putString("ref", "feed");
        new LinkOpenCallback(new LinkOptions(), app, "https://example.org/a", extras, app).onNotHandled();
        // Robolectric records started activities instead of launching them, and
        // getNextStartedActivity removes the one it returns, so the later check sees null if
        // nothing new was started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/a", intent.getDataString());
        assertEquals("feed", intent.getStringExtra("ref"));

        new LinkOpenCallback(new LinkOptions(false, false, true, null, null), app, "https://example.org/b", null, app)
                .onNotHandled();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
