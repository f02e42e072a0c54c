/*
 * Opens the news feed against answers set on the shared api in each test and checks what several
 * kinds of feed cards show and do. The server is reset before each test. Each test opens the
 * screen through openNews, which stores the controller, and that controller is torn down after the
 * test. Helpers build the JSON of comments and of a commented post, scroll the list until a text
 * appears, tap a button that ignores quick repeats until it reacts, and read analytics events back
 * out of the log under the Analytics tag.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;

import me.brasavel.appkit.utils.V;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The feed's cards: a post's comments with "show more comments", the footer's ad mark, an empty feed's row, a promo button, a videos entry. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest extends FeedApiTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServer() throws Exception {
        // api is static and shared across the class, so it is reset before each test to keep one
        // test's setup from reaching the next.
        api.reset();
    }

    @After
    public void closeScreen() {
        // Taking the activity through pause, stop and destroy ends the screen that openNews
        // opened.
        controller.pause().stop().destroy();
    }

    private View openNews(String text) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = controller.get().findViewById(R.id.main_container);
        // The wait on main_container's text holds until the first feed page has loaded and been
        // shown.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains(text));
        return root;
    }

    /** Taps "show more comments" until it takes (its label gives way to the spinner): a tap just after another is ignored. */
    private static void clickShowMore(View root) {
        View label = ApiStandIn.findText(root, "Show 3 more comments");
        while (label.getVisibility() == View.VISIBLE) {
            // Moving the clock on a second each round puts the tap outside the window in which a
            // repeated tap is ignored; the loop stops once the label is hidden.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            ((View) label.getParent()).performClick();
        }
    }

    private static RecyclerView list(View root) {
        // The paginated view's inner RecyclerView, used for scrolling and for item counts.
        return ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
    }

    /** Scrolls the feed to its end (again as rows come) until the text shows. */
    private static void scrollToEnd(View root, String text) throws InterruptedException {
        RecyclerView list = list(root);
        ApiStandIn.idleUntil(() -> {
            // Each round scrolls to the current last item and idles for 100 ms; if that loads more
            // rows, the next round reaches further.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ApiStandIn.texts(root).contains(text);
        });
    }

    private static String comment(int id, String text) {
        // Each comment is by user 12, Bob Ray in the post's profiles, with a fixed date.
        return "{\"id\":" + id + ",\"from_id\":12,\"text\":\"" + text + "\",\"date\":1600000000}";
    }

    /** A post that friends commented on, 5 comments in all, 2 of them in the card. */
    private void answerCommentedPost() throws Exception {
        // comments.count 5 with 2 comments in the card leaves 3 for the button, which gives "Show
        // 3 more comments"; marked_as_ads puts Ad above the comments.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000000,"
                + "\"text\":\"Trip photos\",\"marked_as_ads\":1,\"comments\":{\"count\":5},\"activity\":{\"type\":\"comment\",\"comments\":["
                + comment(1, "First!") + "," + comment(2, "Nice") + "]}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}}");
    }

    @Test
    public void showMoreCommentsLoadsThePostsNextComments() throws Exception {
        answerCommentedPost();
        // The next three comments, ids 3 to 5, which answer the button's request.
        api.answer("wall.getComments.json", "{\"response\":{\"count\":5,\"items\":[" + comment(3, "Where is it?") + ","
                + comment(4, "Lovely") + "," + comment(5, "Wow") + "],\"profiles\":[{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}}");
        View root = openNews("Trip photos");
        // The first card starts flush with the list's top, with no gap above it.
        assertEquals(0, list(root).getChildAt(0).getTop());
        // texts joins view texts with newlines, so this checks the order: the Ad mark, then each
        // commenter's name before that comment's text.
        assertTrue(ApiStandIn.texts(root).contains("Ad\nBob Ray\nFirst!\nBob Ray\nNice"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.newsfeed_footer_divider).getVisibility());
        // The button sits at the card's bottom, so the list is scrolled until the button is bound.
        scrollToEnd(root, "Show 3 more comments");

        clickShowMore(root);
        ApiStandIn.idleUntil(() -> api.count("wall.getComments") == 1);
        // offset 2 skips the two comments already shown in the card.
        api.assertSent("wall.getComments", "owner_id", "11", "post_id", "5", "offset", "2");
        scrollToEnd(root, "Wow");
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Where is it?\nBob Ray\nLovely\nBob Ray\nWow"));
        // After the load the button is gone; matching "more comment" catches both the singular and
        // the plural label.
        assertFalse(texts, texts.contains("more comment"));
    }

    @Test
    public void commentsThatFailToLoadShowTheErrorAndKeepTheButton() throws Exception {
        answerCommentedPost();
        // An API error answer makes the comments load fail.
        api.answer("wall.getComments.json", "{\"error\":{\"error_code\":10,\"error_msg\":\"Internal server error\"}}");
        View root = openNews("Trip photos");
        scrollToEnd(root, "Show 3 more comments");
        clickShowMore(root);
        ApiStandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong, try again.", ShadowToast.getTextOfLatestToast());
        // After the failure the button keeps its label, with the same count.
        assertTrue(ApiStandIn.texts(root).contains("Show 3 more comments"));
    }

    @Test
    public void anEmptyFeedSaysSoAndKeepsItsFirstCardsGap() throws Exception {
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[]}}");
        View root = openNews("No news yet");
        // The first row, which holds the empty message, still starts 8 dp below the list's top.
        assertEquals(V.dp(8f), list(root).getChildAt(0).getTop());
    }

    @Test
    public void aPromoButtonsViewIsTrackedOnceAndItsTapIsTrackedAndOpensItsLink() throws Exception {
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"promo_button\",\"id\":7,\"title\":\"Try stories\","
                + "\"text\":\"Share a moment\",\"action\":{\"title\":\"Open\",\"url\":\"https://example.org/promo\"},\"track_code\":\"tc1\"}]}}");
        View root = openNews("Share a moment");
        // Rebinding every row checks that a second bind doesn't log the view again.
        list(root).getAdapter().notifyDataSetChanged();
        // One second of looper time lets the view event be logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one view_block event is logged, so the rebind added none.
        assertEquals(Collections.singletonList("view_block {blocks=promo_button|0|7|feed}"), analytics("view_block"));

        ApiStandIn.findText(root, "Open").performClick();
        // The tap logs one block_interaction that carries the track code tc1 and position 0; the
        // whole line is matched as written.
        assertEquals(Collections.singletonList("block_interaction {action=clicked, type=promo_button, ref=feed, track_code=tc1, position=0, "
                + "post_id=2000000004_7}"), analytics("block_interaction"));
        // The tap also starts an activity with the action's URL as its data.
        assertEquals("https://example.org/promo", shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void aVideosEntryShowsItsVideoWhichOpensTheOwnersVideos() throws Exception {
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"video\",\"source_id\":11,\"date\":1600000000,"
                + "\"video\":{\"count\":1,\"items\":[{\"owner_id\":11,\"id\":3,\"title\":\"Cat video\",\"likes\":{\"count\":4}}]}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        // The card shows the video's title and then the owner's name.
        View root = openNews("Cat video\nAnn Lee");
        ((View) ApiStandIn.findText(root, "Cat video").getParent()).performClick();
        // Tapping the card asks for the owner's videos with a single video.get request carrying
        // owner_id 11.
        ApiStandIn.idleUntil(() -> api.count("video.get") == 1);
        api.assertSent("video.get", "owner_id", "11");
    }

    /** The analytics stand-in's log lines of that event. */
    private static List<String> analytics(String event) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            // Matching the event name plus a space keeps out any event whose name only begins with
            // this one.
            if (item.msg.startsWith(event + " ")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
