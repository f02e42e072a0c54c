/*
 * Drives the main activity through Robolectric into the video section and then the catalog block,
 * and checks the search box there. The api rule answers each method call with the JSON given to
 * answer and records the calls sent. Typing a query must send video.search with offset 0 and hide
 * the pager. Ticking the HD box must search again with hd set to 1. Clearing the query must bring
 * the block back without a third search.
 */
package com.vk.catalog.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.catalog.video.fragment.VideoBlockFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The catalog's search: a query shows video.search's videos in the catalog's place, the parameters search again. */
@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
    /**
     * As a JUnit class rule it is set up once around every test in the class, not once per test,
     * so answers and recorded calls are shared by the whole class.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @Test
    public void aQueryShowsTheFoundVideosAndTheParametersSearchAgain() throws Exception {
        // The group name "Cats daily" in the block answer is the text the test later waits for to
        // know the catalog is on screen.
        api.answer("video.getAlbums.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("video.getCatalogBlock.json", "{\"response\":{\"block\":{\"id\":\"b1\",\"action\":{\"type\":\"follow\"},"
                + "\"owner_id\":-3},\"groups\":[{\"id\":3,\"name\":\"Cats daily\",\"is_member\":0}]}}");
        api.answer("video.search.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"owner_id\":4,\"title\":\"Cat one\"},"
                + "{\"id\":2,\"owner_id\":4,\"title\":\"Cat two\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.video_section));
        // The toolbar menu used next lives in this fragment's view, so the test waits until that
        // view exists and albums have been requested.
        ApiStandIn.idleUntil(() -> top(activity).getView() != null && api.count("video.getAlbums") > 0);
        VideoCatalogTest.toolbar(top(activity).getView()).getMenu().performIdentifierAction(R.string.video_catalog, 0);
        ApiStandIn.idleUntil(() -> top(activity) instanceof VideoBlockFragment && ApiStandIn.findText(top(activity).getView(), "Cats daily") != null);
        View root = top(activity).getView();

        ((TextView) root.findViewById(R.id.search_view_v2)).setText("cats");
        // Search results arrive asynchronously, so the test waits for the second title before
        // checking what was sent.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Cat two") != null);
        api.assertSent("video.search", "q", "cats", "offset", "0");
        // While results are shown, the pager that holds the catalog must be hidden.
        assertFalse(root.findViewById(R.id.pager).isShown());
        assertNull(api.lastCall("video.search").get("hd"));

        ((CheckBox) ApiStandIn.findText(root, "HD only")).setChecked(true);
        // Ticking the box must trigger exactly one more search, which brings the count to 2.
        ApiStandIn.idleUntil(() -> api.count("video.search") == 2);
        api.assertSent("video.search", "q", "cats", "hd", "1");

        // An empty query brings the catalog back.
        ((TextView) root.findViewById(R.id.search_view_v2)).setText("");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Cats daily") != null);
        assertNull(ApiStandIn.findText(root, "Cat one"));
        // The count stays at 2, which shows that clearing the query sent no search of its own.
        assertEquals(2, api.count("video.search"));
    }

    /**
     * Returns whatever fragment is currently in the main container. That fragment changes as the
     * test navigates, so it is looked up fresh each time rather than stored.
     */
    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
