/*
 * Checks that the feed's toolbar menu opens the liked-content screen, and that its filter spinner
 * changes the request. The flow loads the feed first and opens "Liked" from the menu. It then
 * confirms that the first getLiked call has no filter and selects a spinner entry. Finally it
 * waits for the refiltered page and reads the filter parameter sent.
 */
package com.vk.feedlikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.ApiStandIn;
import com.vk.newsfeed.FeedApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FeedLikesFragmentTest extends FeedApiTest {
    /**
     * Builds one newsfeed page: a single post by source 11, with the matching profile so the
     * author's name can be shown.
     */
    private static String page(String text) {
        return "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":1,\"date\":1600000000,\"text\":\"" + text + "\"}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"\"}}";
    }

    @Test
    public void feedMenuOpensLikedContentAndItsFilterAsksTheServer() throws Exception {
        // Each screen gets a distinct post text, so the waits can tell which request's page is on
        // screen.
        api.answer("newsfeed.get.json", page("Feed post"));
        api.answer("newsfeed.getLiked.1.json", page("Liked post"));
        api.answer("newsfeed.getLiked.2.json", page("Liked video post"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Feed post"));

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        assertEquals("Liked", toolbar.getMenu().getItem(0).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Liked post"));
        // The first liked request, made with the spinner at "All", must send no filter parameter
        // at all.
        assertFalse(api.calls("newsfeed.getLiked").get(0).params.containsKey("filter"));

        // The toolbar is looked up again because the liked screen shows its own toolbar in the
        // container.
        Toolbar likesToolbar = root.findViewById(R.id.toolbar);
        assertEquals("Liked", likesToolbar.getTitle().toString());
        Spinner filter = findSpinner(likesToolbar);
        assertEquals("All", filter.getSelectedItem());
        // The test expects entry 3 to send filter "video" and to show "Videos" as the spinner's
        // label.
        filter.setSelection(3);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Liked video post"));
        api.assertParam(api.calls("newsfeed.getLiked").get(1), "filter", "video");
        assertTrue(ApiStandIn.texts(root).contains("Videos"));
    }

    /**
     * Looks only at the toolbar's direct children and fails the test when no spinner is among
     * them.
     */
    private static Spinner findSpinner(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof Spinner) {
                return (Spinner) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no filter");
    }
}
