/*
 * Tests the "What's new?" block at the top of the news feed. Each test opens a fresh MainActivity
 * and switches to news through the options menu. A click on the block opens the composer, which
 * replaces the feed. A short horizontal swipe leaves the block in place, and a long one hides it;
 * neither opens the composer. The api answers are reset before each test, and the screen is torn
 * down after it.
 */
package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.newsfeed.FeedApiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PostingSuggestTest extends FeedApiTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServer() throws Exception {
        // Clearing the recorded calls and answers keeps earlier tests from leaking in. The feed
        // then loads empty, and the composer's settings load with no groups.
        api.reset();
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[],\"next_from\":\"\"}}");
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[]}}");
    }

    @After
    public void closeScreen() {
        // This assumes every test called openNews, since controller is only set there.
        controller.pause().stop().destroy();
    }

    private View openNews() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = controller.get().findViewById(R.id.main_container);
        // The suggest block's text appearing is the sign that the news screen has finished
        // loading.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "What's new?") != null);
        return root;
    }

    @Test
    public void whatsNewOpensTheComposer() throws Exception {
        View root = openNews();
        ApiStandIn.findText(root, "What's new?").performClick();
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null);
        // The composer takes the feed's place, so the block's text is gone from the container.
        assertNull(ApiStandIn.findText(root, "What's new?"));
    }

    private static void touch(View view, int action, float x) {
        // Each event uses the current time for both its down and event times, a fixed y of 10 and
        // no meta state; only x changes between calls.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
    }

    @Test
    public void aShortSwipeLeavesTheBlockAndALongOnePutsItAway() throws Exception {
        View root = openNews();
        // The block is the grandparent of the suggest text view. The instanceof check only
        // confirms the parent is a View before walking one level further.
        View block = root.findViewById(R.id.posting_suggest_text).getParent() instanceof View
                ? (View) root.findViewById(R.id.posting_suggest_text).getParent().getParent() : null;
        assertNotNull(block);
        // A 600 px wide layout gives the swipe a width to measure against: the first swipe moves
        // 50 px, and the second moves 250 px.
        block.layout(0, 0, 600, 100);
        touch(block, MotionEvent.ACTION_DOWN, 300);
        touch(block, MotionEvent.ACTION_MOVE, 350);
        touch(block, MotionEvent.ACTION_UP, 350);
        // After a 50 px move the block is still visible, and lifting the finger after a move does
        // not count as a click on it.
        assertEquals(View.VISIBLE, block.getVisibility());
        assertNull(root.findViewById(R.id.posting_text));

        touch(block, MotionEvent.ACTION_DOWN, 300);
        // The long swipe goes through two moves, 300 to 400 and then to 550, before release.
        touch(block, MotionEvent.ACTION_MOVE, 400);
        touch(block, MotionEvent.ACTION_MOVE, 550);
        touch(block, MotionEvent.ACTION_UP, 550);
        // isShown is false if the block or any ancestor is not visible, so this holds however the
        // block is put away.
        assertFalse(block.isShown());
        assertNull(root.findViewById(R.id.posting_text));
    }
}
