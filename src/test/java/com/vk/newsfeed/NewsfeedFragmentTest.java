package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class NewsfeedFragmentTest {
    private static FeedApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        api = new FeedApi();
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    @Test
    public void newsShowsTheFeedsPostsAsCardsAndLoadsTheNextPage() throws Exception {
        api.answer("newsfeed.get.1.json", "{\"response\":{\"items\":["
                + "{\"type\":\"post\",\"source_id\":11,\"post_id\":1,\"date\":1600000000,\"text\":\"Hello from Ann\","
                + "\"likes\":{\"count\":5,\"user_likes\":1},\"comments\":{\"count\":2},\"reposts\":{\"count\":1}},"
                + "{\"type\":\"post\",\"source_id\":-20,\"post_id\":2,\"date\":1600000100,\"text\":\"Club news\","
                + "\"likes\":{\"count\":0},\"comments\":{\"count\":0},\"reposts\":{\"count\":0}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_100\":\"http://p/11.jpg\"}],"
                + "\"groups\":[{\"id\":20,\"name\":\"Chess club\",\"photo_100\":\"http://p/g20.jpg\"}],"
                + "\"next_from\":\"page2\"}}");
        api.answer("newsfeed.get.2.json", "{\"response\":{\"items\":["
                + "{\"type\":\"post\",\"source_id\":11,\"post_id\":3,\"date\":1600000200,\"text\":\"Second page\","
                + "\"likes\":{\"count\":0},\"comments\":{\"count\":0},\"reposts\":{\"count\":0}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        FeedApi.idleUntil(() -> FeedApi.texts(root).contains("Club news"));

        String texts = FeedApi.texts(root);
        assertTrue(texts, texts.contains("News"));
        assertTrue(texts, texts.contains("Ann Lee"));
        assertTrue(texts, texts.contains("Hello from Ann"));
        assertTrue(texts, texts.contains("Likes: 5"));
        assertTrue(texts, texts.contains("Comments: 2"));
        assertTrue(texts, texts.contains("Chess club"));
        assertEquals(null, api.calls("newsfeed.get").get(0).params.get("start_from"));
        api.assertParam(api.calls("newsfeed.get").get(0), "count", "25");

        RecyclerView list = ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        FeedApi.idleUntil(() -> api.calls("newsfeed.get").size() == 2);
        api.assertParam(api.calls("newsfeed.get").get(1), "start_from", "page2");
        FeedApi.idleUntil(() -> list.getAdapter().getItemCount() == 9);
        list.scrollToPosition(8);
        FeedApi.idleUntil(() -> FeedApi.texts(root).contains("Second page"));
        assertEquals(2, api.calls("newsfeed.get").size());
    }
}
