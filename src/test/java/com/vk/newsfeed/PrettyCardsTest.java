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

/** A post's pretty cards: a row of cards under the text, their photos prefetched; a card opens its link. */
@RunWith(RobolectricTestRunner.class)
public class PrettyCardsTest extends FeedApiTest {
    private static String card(String id, String title, String price) {
        return "{\"title\":\"" + title + "\",\"price\":\"" + price + "\",\"photo\":\"" + api.server.url() + "/photos/" + id
                + "\",\"link_url\":\"https://example.org/" + id + "\"}";
    }

    @Test
    public void cardsShowUnderThePostAndOpenTheirLinks() throws Exception {
        api.reset();
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000100,"
                + "\"text\":\"Our shop\",\"attachments\":[{\"type\":\"pretty_cards\",\"pretty_cards\":{\"cards\":["
                + card("c1", "Red chair", "10 USD") + "," + card("c2", "Blue lamp", "25 USD") + "]}}]}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Blue lamp"));
        String texts = ApiStandIn.texts(root);
        // The newline-joined dump must list the post text, then each card's title and price, in
        // card order.
        assertTrue(texts, texts.contains("Our shop\nRed chair\n10 USD\nBlue lamp\n25 USD"));
        // Checking == 1 fails on a second fetch of the same photo, which a >= check would let
        // pass.
        ApiStandIn.idleUntil(() -> api.count("photos.c1") == 1 && api.count("photos.c2") == 1);

        ((View) ApiStandIn.findText(root, "Blue lamp").getParent()).performClick();
        // A tap on the row holding Blue lamp's title must start an activity whose data is the
        // second card's link.
        assertEquals("https://example.org/c2", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
