/*
 * Drives the stories feature end to end under Robolectric. Each test builds a MainActivity or a
 * ShareStoryActivity, lets the app call the local API server started once for the class, and then
 * checks the views and the requests that result. The stories block is reached through the News
 * menu item by openFeedsBlock, which waits until the block shows its three tiles. The viewer,
 * reply and share tests then act on the dialog or activity that the block opens. StoryGroups keeps
 * one shared load across activities, so dropStoriesLoad clears it after every test to keep one
 * test's call counts from leaning on another's.
 */
package com.vk.stories;

import com.dalsaza.lite.ApiStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.stories.a.StoryGroups;
import com.vk.cameraui.CameraUIFragment;
import com.vk.stories.b.StorySendMessageDialog;
import com.vk.stories.d.StoriesBlockHolder;
import com.vk.stories.view.LiveStoryView;
import com.vk.stories.view.StoryView;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoriesViewerTest {
    /**
     * Two story groups: owner 3 with two photo stories (ids 1 and 2), and owner -4 with one live
     * story (id 5). The test expects owner -4's story to be credited to the group listed under id
     * 4. The tile count, the 1/2 counters and the story-4_5 attachment below all follow from this
     * data.
     */
    private static final String STORIES = "{\"response\":{\"count\":3,\"items\":["
                        + "{\"owner_id\":3,\"stories\":[{\"id\":1,\"owner_id\":3,\"type\":\"photo\"},{\"id\":2,\"owner_id\":3,\"type\":\"photo\"}]},"
                        + "{\"owner_id\":-4,\"stories\":[{\"id\":5,\"owner_id\":-4,\"type\":\"live\"}]}],"
                        + "\"profiles\":[{\"id\":3,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}],\"groups\":[{\"id\":4,\"name\":\"Live club\"}]}}";
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        // Every method the tests reach gets its answer here. messages.send always returns error
        // 900, so both the reply test and the share test see a failure.
        // feedsBlockLoadsOnceAndAgainAfterAFailure swaps stories.get to an error and then back to
        // STORIES.
        api = ApiStandIn.start()
                .answer("stories.get.json", STORIES)
                .answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":1,\"date\":1600000000,\"text\":\"Club news\"}],"
                        + "\"profiles\":[{\"id\":11,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}],\"next_from\":\"\"}}")
                .answer("friends.get.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":11,\"first_name\":\"Bob\",\"last_name\":\"Ray\"},"
                        + "{\"id\":12,\"first_name\":\"Eve\",\"last_name\":\"Fox\"}]}}")
                .answer("messages.send.json", "{\"error\":{\"error_code\":900,\"error_msg\":\"Can't send messages to this user\"}}");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server once the whole class has run, matching the single start in startServer.
        api.server.stop();
    }

    /**
     * Sends a DOWN and then an UP at the same point 50 ms apart through normal touch dispatch, so
     * the viewer sees a short tap and not a drag. Callers give x as a fraction of the width
     * because the viewer reacts to the side tapped: 0.8 moves on and 0.1 moves back.
     */
    private static void tap(View layout, float x, float y) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The feed as MainActivity's "News" opens it, once the stories block has loaded: the block. */
    private static RecyclerView openFeedsBlock(MainActivity activity) throws InterruptedException {
        // Selecting the menu item opens the feed. Its list is then polled, because the block
        // appears only after stories.get answers.
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        RecyclerView feed = ((RecyclerPaginatedView) activity.findViewById(R.id.list)).recyclerView;
        // Waits until position 0 holds the block with three tiles: with STORIES, tile 0 opens the
        // camera and there is one tile for each story group.
        ApiStandIn.idleUntil(() -> feed.findViewHolderForAdapterPosition(0) instanceof StoriesBlockHolder
                && ((RecyclerView) feed.findViewHolderForAdapterPosition(0).itemView).getChildCount() == 3);
        return (RecyclerView) feed.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The feed's shared stories load is dropped after each test, as a new start of the app would have it. */
    @After
    public void dropStoriesLoad() {
        // Nulling the field lets the next activity start a new stories.get.
        // feedsBlockLoadsOnceAndAgainAfterAFailure counts those calls, so a load left over from an
        // earlier test would change its numbers.
        ReflectionHelpers.setField(StoryGroups.INSTANCE, "loadObservable", null);
    }

    @Test
    public void blockOpensTheViewerWhoseTapsMoveOnAndAddStoryOpensTheCamera() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView block = openFeedsBlock(activity);

        // Tile 1 is the first group, owner 3, whose two photos give the counter 1/2.
        block.getChildAt(1).performClick();
        StoryViewDialog dialog = (StoryViewDialog) ShadowDialog.getLatestDialog();
        // The viewer fills its story view on the main looper, so the looper is idled before the
        // author and counter are read.
        shadowOf(Looper.getMainLooper()).idle();
        StoryView story = dialog.getStoryView();
        View layout = (View) story.getParent();
        assertEquals("Ann Lee", story.getAuthorView().getText().toString());
        assertEquals("1/2", story.getPositionView().getText().toString());

        // Counter trace: a right tap goes from 1/2 to 2/2 and a left tap returns to 1/2. Two more
        // right taps then reach 2/2 and pass the group's last story into the next group, the live
        // story of owner -4.
        tap(layout, layout.getWidth() * 0.8f, 10);
        assertEquals("2/2", story.getPositionView().getText().toString());
        tap(layout, layout.getWidth() * 0.1f, 10);
        assertEquals("1/2", story.getPositionView().getText().toString());
        tap(layout, layout.getWidth() * 0.8f, 10);
        tap(layout, layout.getWidth() * 0.8f, 10);
        // Moving to a new group swaps the story view, so the looper is idled and getStoryView is
        // read again, this time as a LiveStoryView.
        shadowOf(Looper.getMainLooper()).idle();
        LiveStoryView live = (LiveStoryView) dialog.getStoryView();
        assertEquals("Live club", live.getAuthorView().getText().toString());
        assertEquals(View.VISIBLE, live.getLiveLabel().getVisibility());

        live.getShareButton().performClick();
        Intent share = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ShareStoryActivity.class.getName(), share.getComponent().getClassName());
        // The attachment joins owner and id as story<owner>_<id>: owner -4 and story 5 give
        // story-4_5.
        assertEquals("story-4_5", share.getStringExtra(ShareStoryActivity.KEY_ATTACHMENT));

        // A right tap on the last story of the last group must close the viewer.
        tap(layout, layout.getWidth() * 0.8f, 10);
        assertFalse(dialog.isShowing());

        // Tile 0 does not open the viewer; it puts CameraUIFragment into the main container.
        block.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CameraUIFragment);
    }

    @Test
    public void feedsBlockLoadsOnceAndAgainAfterAFailure() throws Exception {
        // While stories.get fails, the first activity must end up with no block, and the shared
        // load must be dropped so that a later activity can try again.
        api.answer("stories.get.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        int before = api.count("stories.get");
        MainActivity failed = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        failed.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        // Waiting until loadObservable is null as well as for the call shows that the failed load
        // released itself without help from the @After hook.
        ApiStandIn.idleUntil(() -> api.count("stories.get") > before
                && ReflectionHelpers.getField(StoryGroups.INSTANCE, "loadObservable") == null);
        RecyclerView feed = ((RecyclerPaginatedView) failed.findViewById(R.id.list)).recyclerView;
        assertFalse(feed.findViewHolderForAdapterPosition(0) instanceof StoriesBlockHolder);

        api.answer("stories.get.json", STORIES);
        int afterFailure = api.count("stories.get");
        // Two more activities open the feed after the answer is restored. The count rises by
        // exactly one, so the second activity must reuse the first one's load rather than call
        // stories.get again.
        openFeedsBlock(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
        openFeedsBlock(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
        assertEquals(afterFailure + 1, api.count("stories.get"));
    }

    @Test
    public void replyFadesInItsButtonsAndSendsTheTextWithTheStory() throws Exception {
        // Opens the first story of the first group, story 1 of owner 3, which the reply must carry
        // as story3_1.
        openFeedsBlock(Robolectric.buildActivity(MainActivity.class).setup().visible().get()).getChildAt(1).performClick();
        StoryViewDialog viewer = (StoryViewDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        viewer.getStoryView().findViewById(R.id.story_reply_button).performClick();
        StorySendMessageDialog reply = (StorySendMessageDialog) ShadowDialog.getLatestDialog();
        // The 300 ms idle lets the dialog's fade-in run. The field ends fully opaque, while send
        // stays at 0.4 for as long as the field is empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        EditText field = reply.findViewById(R.id.story_reply_field);
        View send = reply.findViewById(R.id.story_reply_send);
        assertEquals(1f, field.getAlpha(), 0f);
        assertEquals(0.4f, send.getAlpha(), 0f);

        field.setText("Nice!");
        // Typing makes the send button fade up to full alpha over the same 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, send.getAlpha(), 0f);
        send.performClick();
        // messages.send is answered with error 900, so the toast carries the server's message and
        // the dialog must stay open.
        ApiStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Can't send messages to this user"));
        assertTrue(reply.isShowing());
        // peer_ids is the story's owner, 3, and the typed text goes in message.
        api.assertSent("messages.send", "peer_ids", "3", "attachment", "story3_1", "message", "Nice!");
    }

    @Test
    public void shareListsTheFriendsAndAFailureShowsItsMessage() throws Exception {
        // ShareStoryActivity reads the story to share from KEY_ATTACHMENT, the same extra that the
        // viewer's share button sets.
        Intent intent = new Intent().putExtra(ShareStoryActivity.KEY_ATTACHMENT, "story3_1");
        ShareStoryActivity activity = Robolectric.buildActivity(ShareStoryActivity.class, intent).setup().visible().get();
        RecyclerView targets = activity.findViewById(R.id.story_share_targets);
        // friends.get answers two friends, so there are two rows. Typing eve narrows them to the
        // one friend whose name matches, id 12.
        ApiStandIn.idleUntil(() -> targets.getChildCount() == 2);
        ((android.widget.EditText) activity.findViewById(R.id.story_share_search)).setText("eve");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, targets.getChildCount());
        // Clicking the single remaining row makes it the target of the send below.
        targets.getChildAt(0).performClick();

        activity.findViewById(R.id.story_share_send).performClick();
        ApiStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Can't send messages to this user"));
        // After the error toast the activity must not finish, so another send stays possible.
        assertFalse(activity.isFinishing());
        api.assertSent("messages.send", "peer_ids", "12", "attachment", "story3_1");
    }
}
