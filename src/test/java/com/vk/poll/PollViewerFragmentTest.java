/*
 * Follows a poll from a news feed post through voting, the results screen and the voters screen,
 * checking each API request and the text shown. poll() builds polls.getById replies whose totals
 * agree, so the single test can return one reply before the vote and another after it. Each step
 * clicks a view found by its text, then waits on the main looper for the next text or call.
 */
package com.vk.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.newsfeed.FeedApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PollViewerFragmentTest extends FeedApiTest {
    /**
     * Yes gets yesVotes and No always gets one vote; the total is yesVotes + 1 and each rate is
     * its share in percent. With yesVotes 2 the total is 3, Yes is 66.66… shown as 67%, and No is
     * 33.33… shown as 33%. answerIds lists the account's own choices.
     */
    private static String poll(String answerIds, int yesVotes) {
        return "{\"response\":{\"id\":7,\"owner_id\":11,\"question\":\"Chess tonight?\",\"votes\":" + (yesVotes + 1) + ",\"answer_ids\":[" + answerIds + "],"
                + "\"answers\":[{\"id\":1,\"text\":\"Yes\",\"votes\":" + yesVotes + ",\"rate\":" + (yesVotes * 100.0 / (yesVotes + 1)) + "},"
                + "{\"id\":2,\"text\":\"No\",\"votes\":1,\"rate\":" + (100.0 / (yesVotes + 1)) + "}]}}";
    }

    @Test
    public void pollFromAPostVotesAndShowsResultsAndVoters() throws Exception {
        api.reset();
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":1,\"date\":1600000000,\"text\":\"Vote please\","
                + "\"attachments\":[{\"type\":\"poll\",\"poll\":{\"id\":7,\"owner_id\":11,\"question\":\"Chess tonight?\"}}]}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"\"}}");
        // The first fetch has no own answer and one vote each; the second, read after voting, has
        // answer 1 chosen and two Yes votes, which the 67% check needs.
        api.answer("polls.getById.1.json", poll("", 1));
        api.answer("polls.getById.2.json", poll("1", 2));
        api.answer("polls.addVote.json", "{\"response\":1}");
        api.answer("execute.pollsGetExtraWithCriteria.json", "{\"response\":{\"answers\":["
                + "{\"answer_id\":1,\"count\":2,\"users\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]},"
                + "{\"answer_id\":2,\"count\":1,\"users\":[{\"id\":13,\"first_name\":\"Cid\",\"last_name\":\"Moe\"}]}]}}");
        api.answer("polls.getVoters.json", "{\"response\":{\"count\":3,\"items\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},"
                + "{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"},{\"id\":13,\"first_name\":\"Cid\",\"last_name\":\"Moe\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Opens the feed through the activity's menu handling; a poll attachment's row shows its
        // question after "Poll: ".
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Poll: Chess tonight?"));

        ApiStandIn.findText(root, "Poll: Chess tonight?").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Yes") != null);
        api.assertSent("polls.getById", "owner_id", "11", "poll_id", "7");
        ApiStandIn.findText(root, "Yes").performClick();
        // The check mark after Yes comes from answer_ids holding 1; the percentage is rounded and
        // the vote count follows in brackets.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Yes ✓: 67% (2)"));
        api.assertSent("polls.addVote", "owner_id", "11", "poll_id", "7", "answer_ids", "1");
        assertTrue(ApiStandIn.texts(root).contains("No: 33% (1)"));
        // 3 votes is the poll's total votes field, yesVotes + 1.
        assertTrue(ApiStandIn.texts(root).contains("3 votes"));

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // poll_menu_action opens the results, which are requested for every answer id joined with
        // commas as 1,2.
        toolbar.getMenu().performIdentifierAction(R.id.poll_menu_action, 0);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("2 voters: Ann Lee, Bob Ray"));
        api.assertSent("execute.pollsGetExtraWithCriteria", "answer_ids", "1,2", "owner_id", "11");
        // The results screen brings its own toolbar, so it is looked up again; its first menu item
        // refetches with friends_only set, making a second call.
        Toolbar results = root.findViewById(R.id.toolbar);
        results.getMenu().performIdentifierAction(results.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> api.calls("execute.pollsGetExtraWithCriteria").size() == 2);
        api.assertSent("execute.pollsGetExtraWithCriteria", "friends_only", "1");

        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "1 voter: Cid Moe") != null);
        // Clicking an answer's row opens its voters, with one tab for all voters and one for
        // friends.
        ApiStandIn.findText(root, "1 voter: Cid Moe").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Cid Moe") && root.findViewById(R.id.poll_voters_tabs) != null);
        TabLayout tabs = root.findViewById(R.id.poll_voters_tabs);
        assertEquals("3 people", tabs.getTabAt(0).getText().toString());
        assertEquals("Friends", tabs.getTabAt(1).getText().toString());
        // Both tabs load: everyone who voted, and the friends among them.
        ApiStandIn.idleUntil(() -> api.calls("polls.getVoters").size() == 2);
        // Putting the friends_only values into a set and sorting them makes the check independent
        // of which tab loads first; two calls with the same flag would give one value and fail.
        java.util.Set<String> friendsOnly = new java.util.HashSet<>();
        api.calls("polls.getVoters").forEach(call -> friendsOnly.add(call.params.get("friends_only")));
        assertEquals("[0, 1]", new java.util.TreeSet<>(friendsOnly).toString());
        api.assertParam(api.calls("polls.getVoters").get(0), "poll_id", "7");
    }
}
