/*
 * Loads a feed whose one post by Ann Lee carries a copy_history entry from group 20, and checks
 * that the reposted header and text show under the reposter's. Group 20 is marked verified in the
 * feed's groups, so its header reads "Chess club ✓". A tap on that header must open the original
 * post, fetching it through wall.getById and its comments with owner -20 and post 9.
 */
package com.vk.newsfeed;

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

/** A repost in the feed: the reposted post's header (its verified page) and text under the reposter's; the header opens that post. */
@RunWith(RobolectricTestRunner.class)
public class RepostRowTest extends FeedApiTest {
    @Test
    public void repostShowsTheOriginalPostAndOpensIt() throws Exception {
        api.reset();
        // The negative owner_id -20 pairs with group id 20 in the groups lists, and the same JSON
        // is reused as wall.getById's item so the feed and the post screen agree.
        String original = "{\"owner_id\":-20,\"id\":9,\"date\":1600000000,\"text\":\"Original text\",\"post_source\":{\"platform\":\"android\"}}";
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000100,"
                + "\"text\":\"Look at this\",\"copy_history\":[" + original + "]}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],"
                + "\"groups\":[{\"id\":20,\"name\":\"Chess club\",\"verified\":1}]}}");
        api.answer("wall.getById.json", "{\"response\":{\"items\":[" + original + "],\"groups\":[{\"id\":20,\"name\":\"Chess club\"}]}}");
        api.answer("wall.getComments.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        // The original's text is awaited before any checks, so the repost block has bound by then.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Original text"));

        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Ann Lee\n"));
        // The ✓ follows the name because the feed's groups list gives group 20 verified 1.
        assertTrue(texts, texts.contains("Look at this\nChess club ✓\n"));

        ((View) ApiStandIn.findText(root, "Chess club ✓").getParent().getParent()).performClick();
        // The header's grandparent is the clickable row; waiting for wall.getComments means the
        // post screen has gone past wall.getById.
        ApiStandIn.idleUntil(() -> api.count("wall.getComments") == 1);
        // The posts param joins owner and id with an underscore, so -20 and 9 give -20_9.
        api.assertSent("wall.getById", "posts", "-20_9");
        api.assertSent("wall.getComments", "owner_id", "-20", "post_id", "9");
    }
}
