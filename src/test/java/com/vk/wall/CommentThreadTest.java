/*
 * Exercises the comment screens, reached from the News feed or opened directly through
 * CommentThreadFragment.Builder. It covers a post's comments, reply threads paged 20 at a time,
 * opening a thread at a given reply, loading earlier replies with a retry, and editing a comment.
 * Each test queues numbered wall.getComments answers, one for each expected call in order. It then
 * reads the screen through ApiStandIn.texts and checks the parameters of each recorded call. The
 * server comes from FeedApiTest and is reset before every test, and each test gets a fresh
 * MainActivity that is torn down after it.
 */
package com.vk.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.NewsComment;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;
import com.dalsaza.lite.ApiStandIn;
import com.vk.newsfeed.FeedApiTest;
import com.vk.wall.thread.CommentThreadFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CommentThreadTest extends FeedApiTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServer() throws Exception {
        // Resetting first drops earlier tests' answers and calls, so calls(...).get(0) is this
        // test's own first call.
        api.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
    }

    @After
    public void closeScreen() {
        // Takes the activity through pause, stop and destroy so that no screen or pending load
        // outlives its test.
        controller.pause().stop().destroy();
    }

    /**
     * Views are read from the main container, where the feed and comment fragments are placed.
     */
    private View root() {
        return controller.get().findViewById(R.id.main_container);
    }

    private static RecyclerView list(View root) {
        return ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
    }

    /**
     * Builds comma-separated comment objects by author 12, with id 100 + i and text Reply i. For
     * example, comments(1, 3) gives ids 101 to 103, and Reply 24 has id 124.
     */
    private static String comments(int from, int to) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i <= to; i++) {
            out.append(i > from ? "," : "").append("{\"id\":").append(100 + i).append(",\"from_id\":12,\"text\":\"Reply ").append(i).append("\"}");
        }
        return out.toString();
    }

    @Test
    public void aPostOpensWithItsCommentsAndARepliesLinkOpensTheThreadPageByPage() throws Exception {
        // One post by owner 11, id 5, with two comments.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000000,"
                + "\"text\":\"Hello from Ann\",\"comments\":{\"count\":2}}],\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"\"}}");
        // The first call returns the post's comments: one with a 25-reply thread and one deleted.
        // The second and third calls return the thread's pages of 20 and 5 replies.
        api.answer("wall.getComments.1.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"id\":1,\"from_id\":12,\"text\":\"First!\",\"thread\":{\"count\":25}},{\"id\":2,\"from_id\":12,\"text\":\"Gone\",\"deleted\":true}],"
                + "\"profiles\":[{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}}");
        api.answer("wall.getComments.2.json", "{\"response\":{\"count\":25,\"items\":[" + comments(1, 20) + "],"
                + "\"profiles\":[{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}}");
        api.answer("wall.getComments.3.json", "{\"response\":{\"count\":25,\"items\":[" + comments(21, 25) + "]}}");
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Hello from Ann"));

        // Tapping the feed row at position 1 opens the post with its comments.
        list(root()).findViewHolderForAdapterPosition(1).itemView.performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("First!"));
        String texts = ApiStandIn.texts(root());
        assertTrue(texts, texts.contains("Bob Ray"));
        assertTrue(texts, texts.contains("25 replies"));
        assertTrue(texts, texts.contains("The comment was deleted by its author."));
        // The post's comments are requested by its owner 11 and post id 5.
        api.assertParam(api.calls("wall.getComments").get(0), "owner_id", "11");
        api.assertParam(api.calls("wall.getComments").get(0), "post_id", "5");

        // The replies link on the first comment opens its thread, whose first page is requested
        // with comment_id 1 and offset 0.
        list(root()).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_replies).performClick();
        // The trailing newline stops Reply 1 from matching Reply 10 to Reply 19 in the joined
        // texts.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Reply 1\n"));
        api.assertParam(api.calls("wall.getComments").get(1), "comment_id", "1");
        api.assertParam(api.calls("wall.getComments").get(1), "offset", "0");
        RecyclerView thread = list(root());
        // Scrolling to the end asks for the next page at offset 20, the number of replies already
        // shown. It returns the last 5, which gives at least 26 items counting the comment.
        thread.scrollToPosition(thread.getAdapter().getItemCount() - 1);
        ApiStandIn.idleUntil(() -> api.calls("wall.getComments").size() == 3);
        api.assertParam(api.calls("wall.getComments").get(2), "offset", "20");
        ApiStandIn.idleUntil(() -> thread.getAdapter().getItemCount() >= 26);
        thread.scrollToPosition(thread.getAdapter().getItemCount() - 1);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Reply 25"));
        // Three calls in all: once all 25 replies are shown, reaching the end again must not load
        // anything more.
        assertEquals(3, api.calls("wall.getComments").size());
    }

    @Test
    public void aThreadOpenedForAReplyStartsAtItsPageAndShowsTheEarlierRepliesOnDemand() throws Exception {
        // The thread opened at reply 124 is answered with real_offset 20 and replies 21 to 40, the
        // page that holds it. The second answer is the earlier page, replies 1 to 20.
        api.answer("wall.getComments.1.json", "{\"response\":{\"count\":40,\"real_offset\":20,\"items\":[" + comments(21, 40) + "]}}");
        api.answer("wall.getComments.2.json", "{\"response\":{\"count\":40,\"items\":[" + comments(1, 20) + "]}}");
        NewsComment comment = new NewsComment(1, 12, "Bob Ray", null, "First!", 0, 25, false, false);
        // The arguments are owner 11, post 5, the comment, and 124, which is sent as
        // start_comment_id.
        new CommentThreadFragment.Builder(11, 5, comment, 124).open(controller.get());
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Reply 24"));
        api.assertParam(api.calls("wall.getComments").get(0), "start_comment_id", "124");
        RecyclerView thread = list(root());
        // The comment, "show earlier replies", then the page of the target.
        assertEquals(22, thread.getAdapter().getItemCount());
        // Position 5 is the target: the comment sits at 0 and the earlier-replies row at 1, then
        // Reply 21 to Reply 24 take positions 2 to 5.
        ApiStandIn.idleUntil(() -> ((LinearLayoutManager) thread.getLayoutManager()).findFirstVisibleItemPosition() == 5);
        thread.scrollToPosition(0);
        ApiStandIn.idleUntil(() -> thread.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Show earlier replies", ((TextView) thread.findViewHolderForAdapterPosition(1).itemView).getText().toString());

        // The tap requests offset 0 with count 20. The 20 earlier replies replace the row, giving
        // 1 + 40 = 41 items.
        thread.findViewHolderForAdapterPosition(1).itemView.performClick();
        ApiStandIn.idleUntil(() -> thread.getAdapter().getItemCount() >= 41);
        api.assertParam(api.calls("wall.getComments").get(1), "offset", "0");
        api.assertParam(api.calls("wall.getComments").get(1), "count", "20");
        thread.scrollToPosition(0);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Reply 1\n"));
        // With the earlier page in place, no Loading… row may remain.
        assertFalse(ApiStandIn.texts(root()).contains("Loading…"));
    }

    @Test
    public void earlierRepliesThatFailedToLoadLoadOnTheNextTap() throws Exception {
        api.answer("wall.getComments.1.json", "{\"response\":{\"count\":40,\"real_offset\":20,\"items\":[" + comments(21, 40) + "]}}");
        // The second call, made on the first tap, fails; the third call, made on the second tap,
        // succeeds.
        api.answer("wall.getComments.2.json", "{\"error\":{\"error_code\":1,\"error_msg\":\"Unknown error occurred\"}}");
        api.answer("wall.getComments.3.json", "{\"response\":{\"count\":40,\"items\":[" + comments(1, 20) + "]}}");
        NewsComment comment = new NewsComment(1, 12, "Bob Ray", null, "First!", 0, 25, false, false);
        new CommentThreadFragment.Builder(11, 5, comment, 124).open(controller.get());
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Reply 24"));
        RecyclerView thread = list(root());
        thread.scrollToPosition(0);
        ApiStandIn.idleUntil(() -> thread.findViewHolderForAdapterPosition(1) != null);

        thread.findViewHolderForAdapterPosition(1).itemView.performClick();
        // After the failure the row must read Show earlier replies again, so it can be tapped once
        // more.
        ApiStandIn.idleUntil(() -> "Show earlier replies".equals(((TextView) thread.findViewHolderForAdapterPosition(1).itemView).getText().toString()));
        thread.findViewHolderForAdapterPosition(1).itemView.performClick();
        ApiStandIn.idleUntil(() -> thread.getAdapter().getItemCount() >= 41);
        // The retry is the third call, and it asks for the same offset 0 and count 20 as the call
        // that failed.
        api.assertParam(api.calls("wall.getComments").get(2), "offset", "0");
        api.assertParam(api.calls("wall.getComments").get(2), "count", "20");
    }

    /** Opens "News" and taps the post by Ann, whose comments wall.getComments.1.json answers. */
    private void openPost() throws InterruptedException {
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Hello from Ann"));
        list(root()).findViewHolderForAdapterPosition(1).itemView.performClick();
    }

    /**
     * Feed with the single post by owner 11, id 5, stating one comment; openPost taps it.
     */
    private void answerFeed() throws java.io.IOException {
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000000,"
                + "\"text\":\"Hello from Ann\",\"comments\":{\"count\":1}}],\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"next_from\":\"\"}}");
    }

    @Test
    public void showMoreUnderACommentsFirstRepliesOpensItsThreadAtTheLastOneShown() throws Exception {
        answerFeed();
        // The comment carries its first three replies, ids 101 to 103, inside its thread. The
        // second call returns the thread page starting at offset 0.
        api.answer("wall.getComments.1.json", "{\"response\":{\"count\":1,\"items\":["
                + "{\"id\":1,\"from_id\":12,\"text\":\"First!\",\"thread\":{\"count\":25,\"items\":[" + comments(1, 3) + "]}}]}}");
        api.answer("wall.getComments.2.json", "{\"response\":{\"count\":25,\"real_offset\":0,\"items\":[" + comments(1, 20) + "]}}");
        openPost();
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("First!"));
        // The post screen asks for three replies under each comment.
        api.assertParam(api.calls("wall.getComments").get(0), "thread_items_count", "3");
        RecyclerView post = list(root());
        // Rows: the comment at 0, its replies at 1 to 3, and Show more replies at 4.
        post.scrollToPosition(4);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Show more replies"));
        assertEquals("Reply 3", ((TextView) post.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.comment_text)).getText().toString());

        // Show more opens the thread at the last reply shown, id 103. The list must scroll so that
        // Reply 3 is first visible at position 3, after the comment and Reply 1 and 2.
        post.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The thread: the comment, then the page of replies that holds Reply 3, scrolled to it.
        ApiStandIn.idleUntil(() -> list(root()).getAdapter().getItemCount() >= 21
                && ((LinearLayoutManager) list(root()).getLayoutManager()).findFirstVisibleItemPosition() == 3);
        api.assertParam(api.calls("wall.getComments").get(1), "comment_id", "1");
        api.assertParam(api.calls("wall.getComments").get(1), "start_comment_id", "103");
    }

    @Test
    public void theUsersOwnCommentIsEditedInTheComposerAndShowsItsNewText() throws Exception {
        answerFeed();
        // The comment is by author 7. The second answer carries the edited text that the screen
        // must show at the end.
        api.answer("wall.getComments.1.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":1,\"from_id\":7,\"text\":\"Typo here\"}]}}");
        api.answer("wall.getComments.2.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":1,\"from_id\":7,\"text\":\"No typo\"}]}}");
        // The composer's posting-settings request gets an empty response.
        api.answer("execute.getPostingSettings.json", "{\"response\":{}}");
        api.answer("wall.editComment.json", "{\"response\":1}");
        openPost();
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("Typo here"));

        // Tapping the comment opens an action dialog, and its first item opens the composer filled
        // with the comment's text.
        list(root()).findViewHolderForAdapterPosition(0).itemView.performClick();
        android.support.v7.app.AlertDialog actions = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(null, 0, 0);
        ApiStandIn.idleUntil(() -> root().findViewById(R.id.posting_text) != null);
        android.widget.EditText text = root().findViewById(R.id.posting_text);
        assertEquals("Typo here", text.getText().toString());
        text.setText("No typo");
        // The close button sends the edit as wall.editComment with owner 11, comment 1 and the new
        // text.
        root().findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.editComment") == 1);
        api.assertSent("wall.editComment", "owner_id", "11", "comment_id", "1", "message", "No typo");
        // The composer must close and the list must show the new text.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root()).contains("No typo") && root().findViewById(R.id.posting_text) == null);
    }
}
