/*
 * Checks how the friend requests list pages. The first combined answer carries 30 of 31 new
 * requests, one seen request and one of nine suggestions with the cursor r2. Scrolling to the end
 * first fetches the missing new request by offset. Scrolling again fetches the next suggestions by
 * that cursor. The adapter then holds the paged request, the seen request and the new suggestion
 * in that order. users() builds the user arrays of every answer.
 */
package com.vk.friends;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The new requests are paged by offset to their total first; the seen requests then come before the next suggestions. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsPagingTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    /**
     * Builds a JSON array of count users with ids first to first + count - 1, each named "User"
     * with the id as last name; a comma goes before every item but the first. users(200, 1) gives
     * [{"id":200,"first_name":"User","last_name":"200"}], and a count of 0 gives [].
     */
    private static String users(int first, int count) {
        StringBuilder items = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            items.append(i == first ? "" : ",").append("{\"id\":").append(i).append(",\"first_name\":\"User\",\"last_name\":\"").append(i).append("\"}");
        }
        return "[" + items + "]";
    }

    @Test
    public void newRequestsArePagedThenSeenRequestsPrecedeTheSuggestions() throws Exception {
        // A notifications count of 31 with only 30 items, ids 100 to 129, leaves one new request
        // for the next page.
        api.answer("friends.getRequestsAndRecommendations.json", "{\"response\":{\"notifications\":{\"count\":31,\"items\":" + users(100, 30) + "},"
                + "\"requests\":{\"count\":1,\"items\":" + users(200, 1) + "},\"recommendations\":{\"count\":9,\"items\":" + users(300, 1) + ",\"next_from\":\"r2\"}}}");
        // The page after supplies the 31st new request, id 130.
        api.answer("friends.getRequests.json", "{\"response\":{\"count\":31,\"items\":" + users(130, 1) + "}}");
        api.answer("friends.getRecommendations.json", "{\"response\":{\"count\":9,\"items\":" + users(301, 1) + "}}");
        api.answer("friends.markAsRead.json", "{\"response\":1}");
        api.answer("account.getCounters.json", "{\"response\":{}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.friends_open));
        RecyclerView list = ((RecyclerPaginatedView) activity.findViewById(R.id.recyclerPaginatedView)).recyclerView;
        // getAdapter() returns the PaginatedRecyclerAdapter; its adapter field is the
        // FriendRequestsAdapter whose counts and items are checked.
        FriendRequestsAdapter adapter = (FriendRequestsAdapter) ((com.vk.lists.PaginatedRecyclerAdapter<?>) list.getAdapter()).adapter;
        ApiStandIn.idleUntil(() -> adapter.getItemCount() == 31);

        // Scrolling to the wrapper's last position makes RecyclerPaginatedView ask for the next
        // page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ApiStandIn.idleUntil(() -> adapter.getItemCount() == 32);
        // offset 30 is the number of new requests already loaded, and count 1 is what remains of
        // the 31.
        api.assertSent("friends.getRequests", "count", "1", "offset", "30");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ApiStandIn.idleUntil(() -> adapter.getItemCount() == 34);
        // start_from is the next_from r2 of the first answer's recommendations.
        api.assertSent("friends.getRecommendations", "start_from", "r2");
        // Positions 31 to 33 show the order: the paged new request 130, then the seen request 200,
        // then suggestion 301.
        assertEquals(130, adapter.itemAt(31).uid);
        assertEquals(200, adapter.itemAt(32).uid);
        assertEquals(301, adapter.itemAt(33).uid);
    }
}
