/*
 * Checks the latest news block in the feed. Its articles are listed in order, and each picture is
 * fetched at the size chosen for a 64 dp slot. A tap on a row opens that article's URL.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The latest news block: an article a row, its picture fetched with the page (the size for 64 dp); a row opens its article. */
@RunWith(RobolectricTestRunner.class)
public class LatestNewsTest extends FeedApiTest {
    /**
     * Each article lists three picture widths, 50, 200 and 800, all served from the test server
     * under photos/ with the id plus s, m or l.
     */
    private static String article(String id, String title) {
        return "{\"title\":\"" + title + "\",\"url\":\"https://example.org/" + id + "\",\"image\":["
                + "{\"url\":\"" + api.server.url() + "/photos/" + id + "s\",\"width\":50},"
                + "{\"url\":\"" + api.server.url() + "/photos/" + id + "m\",\"width\":200},"
                + "{\"url\":\"" + api.server.url() + "/photos/" + id + "l\",\"width\":800}]}";
    }

    @Test
    public void latestNewsShowTheirArticlesAndOpenThem() throws Exception {
        // api is shared by the class, so it is reset before this test's answer is set.
        api.reset();
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"latest_news\",\"block_id\":4,\"trackcode\":\"ln\",\"articles\":["
                + article("a1", "Rain tomorrow") + "," + article("a2", "Bridge opens") + "]}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Bridge opens"));
        // The rows keep the block's order, with Rain tomorrow above Bridge opens.
        assertTrue(ApiStandIn.texts(root).contains("Rain tomorrow\nBridge opens"));
        // 64 dp is 64 px at the test screen's density: the narrowest size at least that wide.
        ApiStandIn.idleUntil(() -> api.count("photos.a1m") >= 1 && api.count("photos.a2m") >= 1);
        // 50 is narrower than 64 and 200 is the first width that fits, so the 800-wide picture is
        // never requested.
        assertEquals(0, api.count("photos.a1l"));

        ((View) ApiStandIn.findText(root, "Bridge opens").getParent()).performClick();
        // Tapping a row starts an activity with that article's URL as its data.
        assertEquals("https://example.org/a2", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
