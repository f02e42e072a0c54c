/*
 * Serves a long-poll server and one history answer that carries onlines, then polls the app's
 * Friends store until friends.get's answer fills it. Nothing in the test asks for friends
 * directly; starting a bare activity is the only setup. The check is the friend's full name built
 * from the answer's first and last name.
 */
package com.dalsaza.lite.im.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.Friends;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A long-poll sync brings the online statuses anew: the app's friends load again (friends.get). */
@RunWith(RobolectricTestRunner.class)
public class VkOnlinesBridgeTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void onlinesFromTheLongPollReloadTheFriends() throws Exception {
        api.answer("messages.getLongPollServer.json", "{\"response\":{\"server\":\"" + api.server.url() + "/lp\",\"key\":\"k\",\"ts\":1,\"pts\":10}}");
        // pts moves from 10 to 11, and onlines lists user 8 under key "1".
        api.answer("execute.imGetLongPollHistoryExtended.json", "{\"response\":{\"new_pts\":11,\"onlines\":{\"1\":[8]}}}");
        api.answer("friends.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}]}}");

        Robolectric.buildActivity(Activity.class).setup();

        List<UserProfile> friends = new ArrayList<>();
        // getFriends adds into the given list, so each poll clears it first to avoid counting
        // earlier results.
        ApiStandIn.idleUntil(() -> {
            friends.clear();
            Friends.getFriends(friends);
            return !friends.isEmpty();
        });
        // fullName joins first and last name with a space.
        assertEquals("Anna Lee", friends.get(0).fullName);
    }
}
