/*
 * Drives the friends screen of MainActivity under Robolectric, with ApiStandIn answering each API
 * method from the JSON that answers() registers once for the class. The test opens the screen from
 * the options menu and waits for the load, which runs off the test thread. It compares the
 * rendered texts, then clicks the buttons of single rows and checks the parameters each click
 * sent. rowOf climbs from a name's text view to its row, so a button is looked up inside that row
 * only. A broadcast at the end shows a status change reaching a row that is already shown.
 */
package com.vk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;

/** "Friends" in the action bar: the incoming requests and the suggestions, answered from their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class FriendRequestsFragmentTest {
    /**
     * Shared by the whole class as a ClassRule, so the answers registered in answers() hold for
     * every test method.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void answers() throws IOException {
        // One incoming request (Ann Lee, id 7, track code t7) and two suggestions, of which only
        // Bob Ray carries a mutual count; the expected texts show "3 mutual friends" for him and
        // no such line for Cid Moe.
        api.answer("friends.getRequestsAndRecommendations.json", "{\"response\":{"
                + "\"notifications\":{\"count\":1,\"items\":[{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"track_code\":\"t7\"}]},"
                + "\"requests\":{\"count\":1,\"items\":[]},"
                + "\"recommendations\":{\"count\":2,\"items\":[{\"id\":8,\"first_name\":\"Bob\",\"last_name\":\"Ray\",\"mutual\":{\"count\":3}},"
                + "{\"id\":9,\"first_name\":\"Cid\",\"last_name\":\"Moe\"}]}}}");
        // Each action of the test needs its own method answered: accepting sends friends.add,
        // hiding sends friends.hideSuggestion, and showing the list sends friends.markAsRead.
        api.answer("friends.add.json", "{\"response\":2}");
        api.answer("friends.hideSuggestion.json", "{\"response\":1}");
        api.answer("friends.markAsRead.json", "{\"response\":1}");
        // friends.get and account.getCounters are given empty answers.
        api.answer("friends.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("account.getCounters.json", "{\"response\":{}}");
    }

    @Test
    public void requestsAndSuggestionsAreAnsweredFromTheirRows() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // RoboMenuItem carries R.string.friends_open as its item id, which is the id
        // MainActivity's menu handler opens the friends screen on.
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.friends_open));
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        // Cid Moe is the last row of the answer, so once his name shows, every row has been bound.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Cid Moe") != null);
        // The expected string lists each shown text followed by a newline, in screen order: the
        // header, the request row with Accept and Decline, then each suggestion with Add and Hide.
        assertEquals("Friend requests\n1 friend request\nAnn Lee\nAccept\nDecline\nBob Ray\n3 mutual friends\nAdd\nHide\nCid Moe\nAdd\nHide\n",
                ApiStandIn.texts(root));
        // Expecting exactly 1 markAsRead call means a repeated call would not satisfy the wait.
        ApiStandIn.idleUntil(() -> api.count("friends.markAsRead") == 1);

        // Accepting the incoming request adds the friend with the request's track code.
        rowOf(root, "Ann Lee").findViewById(R.id.friend_request_accept).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Request accepted") != null);
        // The track code t7 is the one carried by the notification item in the answer.
        api.assertSent("friends.add", "user_id", "7", "ref", "friends_requests", "track_code", "t7");

        // Hiding a suggestion.
        rowOf(root, "Bob Ray").findViewById(R.id.friend_request_decline).performClick();
        // On a suggestion row the friend_request_decline button is the one labelled Hide, and it
        // sends hideSuggestion with Bob's id 8.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Suggestion hidden") != null);
        api.assertSent("friends.hideSuggestion", "user_id", "8");

        // A friend status changed elsewhere shows in that user's row.
        activity.sendBroadcast(new Intent("com.vkontakte.android.ACTION_FRIEND_STATUS_CHANGED").putExtra("id", 9).putExtra("status", 1));
        // The broadcast's id 9 is Cid Moe; the test expects status 1 to show as "Request sent".
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Request sent") != null);
        // Add must be gone from Cid Moe's own row, not merely from somewhere on screen.
        assertNull(ApiStandIn.findText(rowOf(root, "Cid Moe"), "Add"));
    }

    /**
     * Walks up the parents of the view showing name until it reaches a view whose id is R.id.photo
     * or whose parent is the RecyclerView, so the result is the row's own view. assertNotNull
     * fails with the name as its message when the text is not on screen.
     */
    private static View rowOf(View root, String name) {
        View view = ApiStandIn.findText(root, name);
        assertNotNull(name, view);
        while (view.getId() != R.id.photo && !(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
