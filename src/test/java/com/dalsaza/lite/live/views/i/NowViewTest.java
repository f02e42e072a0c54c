/*
 * Puts a NowView in an activity and checks that, after a pre-draw pass, its recycler is clipped to
 * exactly its own width and height. Two clicks on the more button, with 400 ms of looper time
 * after each, first fold the list to a zero-width clip and then restore it to the full width. Each
 * fold also checks the button's rotation and horizontal shift.
 */
package com.dalsaza.lite.live.views.i;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The "watching now" strip: its list is clipped to its size, the more button folds it away and back. */
@RunWith(RobolectricTestRunner.class)
public class NowViewTest {
    @Test
    public void moreFoldsTheListAwayAndBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NowView view = new NowView(activity);
        activity.setContentView(view);
        // Idling runs layout, so the recycler's width and height are real before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        int width = view.getRecycler().getWidth();
        view.getViewTreeObserver().dispatchOnPreDraw();
        // The clip is checked only after dispatchOnPreDraw, because that pass is where the bounds
        // are expected to be in place.
        assertEquals(new Rect(0, 0, width, view.getRecycler().getHeight()), view.getRecycler().getClipBounds());

        view.getMore().performClick();
        // 400 ms of looper time lets the fold finish before its end state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, view.getRecycler().getClipBounds().right);
        assertEquals(-180f, view.getMore().getRotation(), 0.01f);
        // Folded, the button is turned half a turn and moved left by the recycler's full width.
        assertEquals(-width, view.getMore().getTranslationX(), 0.01f);

        view.getMore().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Unfolded, the clip's right edge goes back to the full width and the rotation back to 0.
        assertEquals(width, view.getRecycler().getClipBounds().right);
        assertEquals(0f, view.getMore().getRotation(), 0.01f);
    }
}
