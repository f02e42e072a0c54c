/*
 * Tests NewsfeedCustomFragment, opened either from the news feed's toolbar menu or built directly
 * with its Builder. Tests that go through the menu first answer newsfeed.get with "Feed post",
 * because openNewsMenu waits for that text before tapping the item; it then waits until a new
 * toolbar replaces the feed's. The tests cover paging by 25 posts with next_from, a post handed in
 * through the Builder shown in full above the fetched page and kept when that page fails, and
 * search from the feed's toolbar.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.dto.newsfeed.entries.Post;
import com.vk.lists.RecyclerPaginatedView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedCustomFragmentTest extends FeedApiTest {
    @Before
    public void resetServer() throws Exception {
        // api is static and shared, so it is reset before each test.
        api.reset();
    }

    private static String post(int id, String text) {
        // Every post's source is 11, the one profile that page lists.
        return "{\"type\":\"post\",\"source_id\":11,\"post_id\":" + id + ",\"date\":1600000000,\"text\":\"" + text + "\"}";
    }

    private static String page(String items, String nextFrom) {
        // next_from is the cursor for the next page; the tests give an empty one on a last page.
        return "{\"response\":{\"items\":[" + items + "],\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"" + nextFrom + "\"}}";
    }

    private static View openNewsMenu(int item) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Feed post"));
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(item, 0);
        // The opened screen brings its own toolbar, so finding a different toolbar under
        // R.id.toolbar shows that the switch happened.
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.toolbar) != toolbar);
        return root;
    }

    private static RecyclerView list(View root) {
        return ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
    }

    @Test
    public void recommendedFeedLoadsPagesOf25() throws Exception {
        api.answer("newsfeed.get.json", page(post(1, "Feed post"), ""));
        StringBuilder first = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            first.append(i > 1 ? "," : "").append(post(100 + i, "Custom " + i));
        }
        // The first page has 25 posts, Custom 1 to 25, and points to p2 as the next page.
        api.answer("newsfeed.getCustom.1.json", page(first.toString(), "p2"));
        // The second page has one post and an empty next_from.
        api.answer("newsfeed.getCustom.2.json", page(post(200, "Second page"), ""));
        View root = openNewsMenu(R.string.newsfeed_recommended);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Custom 1"));
        assertEquals("Recommended", ((Toolbar) root.findViewById(R.id.toolbar)).getTitle().toString());
        // The first request starts from 0 and asks for 25 posts.
        api.assertSent("newsfeed.getCustom", "feed_id", "recommended", "start_from", "0", "count", "25");

        RecyclerView list = list(root);
        // Scrolling to the last row makes the list load the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ApiStandIn.idleUntil(() -> api.calls("newsfeed.getCustom").size() == 2);
        // The second request starts from the first page's next_from, p2.
        api.assertParam(api.calls("newsfeed.getCustom").get(1), "start_from", "p2");
        // The wait assumes three list rows per post: 25 posts plus 1 from page two give 26, so 78
        // rows, and position 77 is the last.
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() >= 26 * 3);
        list.scrollToPosition(26 * 3 - 1);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Second page"));
    }

    @Test
    public void handedInPostShowsFirstInFullAboveThePage() throws Exception {
        api.answer("newsfeed.getCustom.json", page(post(5, "Page post"), ""));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The post is built locally rather than fetched, and is then handed to the Builder.
        Post pinned = Post.parse(new JSONObject(post(9, "Pinned post")), Collections.emptyMap());
        new NewsfeedCustomFragment.Builder("discover").withPost(pinned).withTitle("Similar").open(activity);
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Page post"));

        RecyclerView list = list(root);
        TextView pinnedText = ApiStandIn.findText(list, "Pinned post");
        // The handed-in post's text has no line limit, so it shows in full.
        assertEquals(Integer.MAX_VALUE, pinnedText.getMaxLines());
        TextView pageText = ApiStandIn.findText(list, "Page post");
        // A fetched post's text is cut to 8 lines.
        assertEquals(8, pageText.getMaxLines());
    }

    @Test
    public void failedFirstPageLeavesTheHandedInPostShown() throws Exception {
        // An error answer with code 15 makes the first page fail.
        api.answer("newsfeed.getCustom.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Post pinned = Post.parse(new JSONObject(post(9, "Pinned post")), Collections.emptyMap());
        new NewsfeedCustomFragment.Builder("discover").withPost(pinned).open(activity);
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> api.calls("newsfeed.getCustom").size() == 1);
        // Waits until the list reports its content shown before the check.
        ApiStandIn.idleUntil(() -> ((RecyclerPaginatedView) root.findViewById(R.id.list)).isContentShown());
        assertTrue(ApiStandIn.texts(root).contains("Pinned post"));
    }

    @Test
    public void searchFromTheFeedShowsTheMatchingPosts() throws Exception {
        api.answer("newsfeed.get.json", page(post(1, "Feed post"), ""));
        api.answer("newsfeed.search.json", page(post(3, "Chess results"), ""));
        View root = openNewsMenu(R.string.search);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        EditText field = null;
        // The search field is searched for among the toolbar's direct children; if there are
        // several EditTexts, the last one is used.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof EditText) field = (EditText) toolbar.getChildAt(i);
        }
        field.setText("chess");
        // The keyboard's search action sends the query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Chess results"));
        // The search asks for 25 posts matching "chess".
        api.assertSent("newsfeed.search", "q", "chess", "count", "25");
        // The search results replace the feed's posts.
        assertTrue(!ApiStandIn.texts(root).contains("Feed post"));
    }
}
