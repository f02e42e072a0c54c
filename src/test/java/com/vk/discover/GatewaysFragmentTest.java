/*
 * Opens GatewaysFragment directly through a Navigator against one scripted discover.getGateways
 * answer and checks the gateways and subscription rows. It then follows the My communities entry
 * into the communities list served by groups.get.
 */
package com.vk.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.navigation.Navigator;
import com.vk.newsfeed.FeedApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The gateways screen (discover in the moving-discover experiments): gateways, then the subscriptions with their counts. */
@RunWith(RobolectricTestRunner.class)
public class GatewaysFragmentTest extends FeedApiTest {

    @Test
    public void showsGatewaysAndSubscriptionsAndOpensTheCommunities() throws Exception {
        api.reset();
        // A negative owner_id names a community, found in groups by its absolute id 20; a positive
        // one names a user from profiles.
        api.answer("discover.getGateways.json", "{\"response\":{\"gateways\":[{\"title\":\"Music\",\"url\":\"https://example.org/music\"}],"
                + "\"subscriptions\":[{\"owner_id\":-20,\"description\":\"Community\",\"count\":5},"
                + "{\"owner_id\":11,\"description\":\"Friend\",\"count\":99,\"overflow\":1}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"groups\":[{\"id\":20,\"name\":\"Chess club\"}]}}");
        api.answer("groups.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":20,\"name\":\"Chess club\"}]}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        new Navigator(GatewaysFragment.class).open(controller.get());
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Ann Lee"));

        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Music"));
        assertTrue(texts, texts.contains("New posts in your subscriptions"));
        assertTrue(texts, texts.contains("Chess club\nCommunity\n5"));
        // Each row reads name, description and count; with overflow set, the count 99 shows as
        // 99+.
        assertTrue(texts, texts.contains("Ann Lee\nFriend\n99+"));
        // The screen gets all of its data from a single request.
        assertEquals(1, api.count("discover.getGateways"));

        ApiStandIn.findText(root, "My communities").performClick();
        // The wait ends once groups.get has run, the club is listed and the Music gateway is gone,
        // showing the communities screen replaced this one.
        ApiStandIn.idleUntil(() -> api.count("groups.get") == 1 && ApiStandIn.texts(root).contains("Chess club") && !ApiStandIn.texts(root).contains("Music"));
        controller.pause().stop().destroy();
    }
}
