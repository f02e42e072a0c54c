package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class PostRowsTest extends FeedApiTest {
    @Test
    public void signedPostShowsItsSignerWhoseTapOpensTheProfile() throws Exception {
        api.reset();
        // Only post 1 has signer_id 11, and post 2 from the same group has none, so a single Ann
        // Lee row is expected.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":["
                + "{\"type\":\"post\",\"source_id\":-20,\"post_id\":1,\"date\":1600000000,\"text\":\"Signed news\",\"signer_id\":11},"
                + "{\"type\":\"post\",\"source_id\":-20,\"post_id\":2,\"date\":1600000000,\"text\":\"Unsigned news\"}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],"
                + "\"groups\":[{\"id\":20,\"name\":\"Chess club\"}],\"next_from\":\"\"}}");
        api.answer("users.get.json", "{\"response\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Unsigned news"));

        String texts = ApiStandIn.texts(root);
        // indexOf finds the first Ann Lee, which must lie after the signed post's text and before
        // the next post's, placing it inside the first post.
        assertTrue(texts, texts.indexOf("Ann Lee") > texts.indexOf("Signed news") && texts.indexOf("Ann Lee") < texts.indexOf("Unsigned news"));
        ((View) ApiStandIn.findText(root, "Ann Lee").getParent()).performClick();
        // A tap on the name's parent row opens the profile, which loads user 11 through users.get.
        ApiStandIn.idleUntil(() -> api.calls("users.get").size() == 1);
        api.assertSent("users.get", "user_ids", "11");
    }

    @Test
    public void friendsActivityShowsAboveThePostAndOpensItsLikes() throws Exception {
        api.reset();
        // The activity text holds the mention markup [id11|Ann Lee] and two photo URLs; the screen
        // must show only the name part of the markup.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":["
                + "{\"type\":\"post\",\"source_id\":-20,\"post_id\":4,\"date\":1600000000,\"text\":\"Liked news\","
                + "\"activity\":{\"text\":\"[id11|Ann Lee] and 2 friends liked this\",\"photos\":[\"" + api.server.url() + "/photos/a\",\"" + api.server.url() + "/photos/b\"]}}],"
                + "\"groups\":[{\"id\":20,\"name\":\"Chess club\"}],\"next_from\":\"\"}}");
        api.answer("likes.getList.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Ann Lee and 2 friends liked this"));

        String texts = ApiStandIn.texts(root);
        // The activity line must come before the group's name, which puts it above the post's
        // header.
        assertTrue(texts, texts.indexOf("Ann Lee and 2 friends liked this") < texts.indexOf("Chess club"));
        android.view.ViewGroup row = (android.view.ViewGroup) ApiStandIn.findText(root, "Ann Lee and 2 friends liked this").getParent();
        // The row's first child is the photo strip, with one child per activity photo, two here.
        assertEquals(2, ((com.vk.core.view.PhotoStripView) row.getChildAt(0)).getChildCount());
        row.performClick();
        ApiStandIn.idleUntil(() -> api.calls("likes.getList").size() == 1);
        // Tapping the row opens the post's likes, requested for owner -20, item 4, type post.
        api.assertSent("likes.getList", "owner_id", "-20", "item_id", "4", "type", "post");
    }
}
