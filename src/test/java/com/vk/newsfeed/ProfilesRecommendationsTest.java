/*
 * Checks the feed's people-you-may-know block from MainActivity's News screen. The feed reply
 * holds a profiles_recommendations item with two profiles, followed by one post. The test waits
 * for both cards and both photo requests, then adds one profile. It then hides both cards and
 * checks that each user_id reached friends.hideSuggestion while the post stays on screen.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** People the user may know in the feed: their photos prefetch; "Add" sends a request; hiding every card takes the block away. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesRecommendationsTest extends FeedApiTest {
    private static String profile(int id, String first) {
        // Each photo_100 URL is built from api.server.url() and the profile id, and the test later
        // waits on api.count("photos.31") and api.count("photos.32") for these profiles.
        return "{\"id\":" + id + ",\"first_name\":\"" + first + "\",\"last_name\":\"Ray\",\"photo_100\":\"" + api.server.url() + "/photos/" + id + "\"}";
    }

    @Test
    public void recommendationsAddAndHideProfiles() throws Exception {
        api.reset();
        // The answers are registered before the activity is built, so the first feed load and the
        // later taps all find them.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"profiles_recommendations\",\"profiles\":["
                + profile(31, "Bob") + "," + profile(32, "Cid") + "]},"
                + "{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000100,\"text\":\"A post\"}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("friends.add.json", "{\"response\":1}");
        api.answer("friends.hideSuggestion.json", "{\"response\":1}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        // Cid Ray is the last card, so waiting for him means the whole block has bound before its
        // text is checked in one piece.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Cid Ray"));
        assertTrue(ApiStandIn.texts(root), ApiStandIn.texts(root).contains("People you may know\nBob Ray\nAdd\nHide\nCid Ray"));
        ApiStandIn.idleUntil(() -> api.count("photos.31") == 1 && api.count("photos.32") == 1);

        // The name view's parent is taken as the card, so Add and Hide are looked up inside Bob's
        // card and not Cid's.
        View bob = (View) ApiStandIn.findText(root, "Bob Ray").getParent();
        bob.findViewById(R.id.recommended_add).performClick();
        // The wait sees "Request sent" replace Add in Bob's card before it checks that friends.add
        // got user_id 31.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Bob Ray\nRequest sent"));
        api.assertSent("friends.add", "user_id", "31");

        bob.findViewById(R.id.recommended_hide).performClick();
        // Hiding Bob removes his card while the block's header stays, since Cid's card is left.
        ApiStandIn.idleUntil(() -> !ApiStandIn.texts(root).contains("Bob Ray"));
        ((View) ApiStandIn.findText(root, "Cid Ray").getParent()).findViewById(R.id.recommended_hide).performClick();
        // The header goes only once the last card is hidden, and the wait also needs both hide
        // calls counted.
        ApiStandIn.idleUntil(() -> api.count("friends.hideSuggestion") == 2 && !ApiStandIn.texts(root).contains("People you may know"));
        // The two hides go out on their own threads, in either order.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("31", "32")), api.calls("friends.hideSuggestion").stream()
                .map(call -> call.params.get("user_id")).collect(java.util.stream.Collectors.toSet()));
        assertFalse(ApiStandIn.texts(root).contains("Cid Ray"));
        // The post after the block must survive the block's removal.
        assertTrue(ApiStandIn.texts(root).contains("A post"));
    }
}
