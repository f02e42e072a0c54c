/*
 * Opens Discover from the main menu against scripted discover.get answers and walks the grid. The
 * first page's gateways and posts appear, and scrolling fetches the second page with the first
 * page's next_from sent as start_from. A tap on a post cell then replaces the grid with a feed
 * that starts at that post. resetServer clears the api and DiscoverData's cache before each test,
 * and closeScreen takes the activity the test started through pause, stop and destroy.
 */
package com.vk.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.newsfeed.FeedApiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** "Discover" from MainActivity's menu: the grid's pages from discover.get; a post's cell opens the discover feed at it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest extends FeedApiTest {
    /**
     * Set by the test so closeScreen can tear down the activity it started.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServer() throws Exception {
        api.reset();
        // DiscoverData is a shared singleton; without clearing it, a cached page from an earlier
        // test could be shown instead of the scripted answers.
        DiscoverData.INSTANCE.clearCache();
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    /**
     * Builds one post item of the single template; the id also sets the likes count and the track
     * code, so each post's JSON differs.
     */
    private static String post(int id, String text) {
        return "{\"template\":\"single\",\"track_code\":\"tc" + id + "\",\"post\":{\"owner_id\":11,\"id\":" + id
                + ",\"text\":\"" + text + "\",\"likes\":{\"count\":" + id + "}}}";
    }

    @Test
    public void discoverShowsTheGridPagesAndOpensTheFeedAtATappedPost() throws Exception {
        // The first page holds a title, a gateways block, two posts and a stories block, and
        // points to the next page with next_from p2.
        api.answer("discover.get.1.json", "{\"response\":{\"items\":[{\"template\":\"title\",\"title\":\"For you\"},"
                + "{\"template\":\"gateways\",\"gateways\":[{\"title\":\"Games\",\"url\":\"https://example.org/games\"}]},"
                + post(1, "Grid post one") + "," + post(2, "Grid post two") + ",{\"template\":\"stories\"}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"p2\"}}");
        api.answer("discover.get.2.json", "{\"response\":{\"items\":[" + post(3, "Grid post three") + "],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.discover_open));
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Grid post two"));

        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Games"));
        assertTrue(texts, texts.contains("Grid post one"));
        // The plain layout version (0) shows no titles; the stories block has no cell.
        assertFalse(texts, texts.contains("For you"));
        // The first request asks for 20 items with the initial intent and sends no start_from.
        api.assertParam(api.calls("discover.get").get(0), "count", "20");
        api.assertParam(api.calls("discover.get").get(0), "intent", "initial");
        api.assertParam(api.calls("discover.get").get(0), "start_from", null);
        RecyclerView list = ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
        // A post takes one of the two columns, the gateways the whole row.
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) list.getLayoutManager()).getSpanSizeLookup();
        // Position 0 holds the gateways and position 1 the first post, because the title gets no
        // cell.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));

        // Scrolling to position 2, the second post, makes the list load the next page.
        list.scrollToPosition(2);
        ApiStandIn.idleUntil(() -> api.count("discover.get") == 2 && ApiStandIn.texts(root).contains("Grid post three"));
        api.assertParam(api.calls("discover.get").get(1), "start_from", "p2");

        // A tap within 400 ms of the one before is ignored, and the tests' clock starts anew with each test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Position 2 is the second post, so the feed opens there: it shows posts two and three but
        // not one.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ApiStandIn.idleUntil(() -> !ApiStandIn.texts(root).contains("Games"));
        texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Grid post two"));
        assertTrue(texts, texts.contains("Grid post three"));
        assertFalse(texts, texts.contains("Grid post one"));
    }
}
