/*
 * Opens a board topic through LinkProcessor, against board.getComments answers registered with
 * ApiStandIn. The first call fails and Retry sends the second, then scrolling to the end of the
 * loaded comments sends the third and fourth. The page helper builds each answer's JSON. The
 * assertions check the parameters sent, the number of calls and the adapter's item count after
 * each page.
 */
package com.dalsaza.lite.fragments.board;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.common.links.LinkProcessor;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A topic's link opens its comments under a readable title: a failed first page shows the error and retries, the next
 * page comes on scroll, below the progress footer.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardTopicFragmentTest {
    /**
     * As a ClassRule it is set up once for the whole class, before the test method runs.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /** The topic's 90 comments from offset, with ids 100 + position. */
    private static String page(int offset, int size) {
        // page(0, 40) gives ids 100 to 139 and texts "c0" to "c39"; only the items after the first
        // get a leading comma, so the array stays valid JSON.
        StringBuilder items = new StringBuilder();
        for (int i = offset; i < offset + size; i++) {
            items.append(i == offset ? "" : ",").append("{\"id\":").append(100 + i).append(",\"text\":\"c").append(i).append("\"}");
        }
        return "{\"response\":{\"count\":90,\"offset\":" + offset + ",\"items\":[" + items + "]}}";
    }

    @Test
    public void aTopicLinkShowsItsCommentsRetriesAnErrorAndPagesOnScroll() throws Exception {
        api.answer("board.getComments.1.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        api.answer("board.getComments.2.json", page(0, 40));
        // Each later page repeats the last comment of the page before it (ids 139 and 179), the id
        // sent as start_comment_id. The list holds 80 comments plus the progress footer, 81 items,
        // after the third page, then all 90 comments after the fourth.
        api.answer("board.getComments.3.json", page(39, 41));
        api.answer("board.getComments.4.json", page(79, 11));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();

        LinkProcessor.process(activity, "https://example.org/topic-5_9");
        // The first answer's error is shown; Retry sends the second request, and "c0" appearing
        // proves the first page arrived.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Error -1: Something went wrong. Try again later.") != null);
        ApiStandIn.findText(root, "Retry").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "c0") != null);
        api.assertSent("board.getComments", "group_id", "5", "topic_id", "9", "offset", "0", "count", "40");
        // Two calls so far: the failed one and the retry.
        assertEquals(2, api.count("board.getComments"));

        assertEquals(Color.WHITE, ApiStandIn.findText(root, "Discussion").getCurrentTextColor());

        RecyclerView list = root.findViewById(R.id.appkit_list);
        // Position 39 is the last comment of the first page; reaching it makes the fragment
        // request the next page, starting from that comment's id 139.
        list.scrollToPosition(39);
        ApiStandIn.idleUntil(() -> api.count("board.getComments") == 3 && list.getAdapter().getItemCount() == 81);
        api.assertSent("board.getComments", "start_comment_id", "139");
        // The progress footer below the 80 comments is laid out, and the last page comes under it.
        list.scrollToPosition(80);
        ApiStandIn.idleUntil(() -> api.count("board.getComments") == 4 && list.getAdapter().getItemCount() == 90);
        api.assertSent("board.getComments", "start_comment_id", "179");
        // Scrolls to the 90th comment so its row is laid out and can be found.
        list.scrollToPosition(89);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "c89") != null);
    }
}
