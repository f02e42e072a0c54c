/*
 * Opens the news feed in MainActivity and exercises the stories block shown as its first row, with
 * newsfeed, stories, video and likes requests answered by the class-wide api rule. openBlock waits
 * until that row holds one more child than the expected number of authors. tap sends a down and up
 * pair through a live story's layout. The tests cover an author's long tap, ending the user's own
 * broadcast, opening an author's second broadcast from its live label, and the broadcast screen's
 * chat, likes, stats and chat-author profile. StoryGroups' cached load is cleared before and after
 * each test.
 */
package com.vk.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.live.views.live.LiveDialog;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.stories.a.StoryGroups;
import com.vk.stories.d.StoriesBlockHolder;
import com.vk.stories.view.LiveStoryView;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The stories block's actions: an author's counter, the end of the user's own broadcast from its live story, and
 * another author's broadcast opened from its live story, whose chat opens an author's profile in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class StoriesBlockActionsTest {
    /**
     * Shared tail for answers: it closes the profiles array, the response object and the outer
     * object, so each answer concatenates its items and then this.
     */
    private static final String PROFILES = "\"profiles\":[{\"id\":7,\"first_name\":\"Max\",\"last_name\":\"Orr\"},{\"id\":3,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}";
    /**
     * Ann's group (owner 3) with two ordinary stories; the block shows it as "Ann Lee" with the
     * counter 2.
     */
    private static final String ANN = "{\"owner_id\":3,\"stories\":[{\"id\":1,\"owner_id\":3},{\"id\":2,\"owner_id\":3}]}";

    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /** The shared stories load of another test's feed is dropped, as a new start of the app would have it. */
    @Before
    @After
    public void dropStoriesLoad() {
        // StoryGroups.INSTANCE holds loadObservable across tests in the same run, so it is cleared
        // by reflection; otherwise a test could see stories another test loaded.
        ReflectionHelpers.setField(StoryGroups.INSTANCE, "loadObservable", null);
    }

    /**
     * Answers the feed with one post and opens the news feed from the options menu. It then
     * returns the first row's own RecyclerView once that row is the stories block with authors + 1
     * children, which is 2 for one author. The caller must register stories.get first.
     */
    private static RecyclerView openBlock(int authors) throws Exception {
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":3,\"post_id\":1,\"date\":1600000000,\"text\":\"Hi\"}],"
                + "\"next_from\":\"\"," + PROFILES);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        RecyclerView feed = ((RecyclerPaginatedView) activity.findViewById(R.id.list)).recyclerView;
        // findViewHolderForAdapterPosition gives null before the row is bound, and instanceof on
        // null is false, so the wait just continues.
        ApiStandIn.idleUntil(() -> feed.findViewHolderForAdapterPosition(0) instanceof StoriesBlockHolder
                && ((RecyclerView) feed.findViewHolderForAdapterPosition(0).itemView).getChildCount() == authors + 1);
        return (RecyclerView) feed.findViewHolderForAdapterPosition(0).itemView;
    }

    /** A tap on a control of the viewer's live story, through the viewer's layout. */
    private static void tap(View control) {
        // Centre of the control from its left, top and size; for example, left 10 and width 40
        // give x 30.
        float x = control.getLeft() + control.getWidth() / 2f;
        float y = control.getTop() + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The events go to the control's grandparent, the viewer's layout, so its touch handling
        // decides what was hit.
        View layout = (View) control.getParent().getParent();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, well before a long press would
        // register.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAuthorsLongTapAsksForTheirStoriesAndTellsOfTheCounter() throws Exception {
        api.answer("stories.get.json", "{\"response\":{\"items\":[" + ANN + "]," + PROFILES);
        // Ann is child 1 of the block, and its text is her name with the story count on the next
        // line.
        TextView ann = (TextView) openBlock(1).getChildAt(1);
        assertEquals("Ann Lee\n2", ann.getText().toString());

        // The long tap requests owner 3's stories and reports by toast.
        ann.performLongClick();
        ApiStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ann.getContext().getString(R.string.reordered_storyviewers_mute), ShadowToast.getTextOfLatestToast());
        api.assertSent("stories.get", "owner_id", "3");

        // With error 10 as the new answer, the same long tap ends in the generic error string. The
        // toast is reset first, so the wait sees only the new one.
        api.answer("stories.get.json", "{\"error\":{\"error_code\":10,\"error_msg\":\"Internal error\"}}");
        ShadowToast.reset();
        ann.performLongClick();
        ApiStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(ann.getContext().getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endingTheOwnBroadcastTellsItAndReloadsTheStories() throws Exception {
        // Owner 7's story 9 is live with 3 views, and its end button is visible, marking the
        // broadcast as the user's own.
        api.answer("stories.get.json", "{\"response\":{\"items\":[{\"owner_id\":7,\"stories\":[{\"id\":9,\"owner_id\":7,\"type\":\"live\",\"views\":3}]},"
                + ANN + "]," + PROFILES);
        api.answer("video.stopStreaming.json", "{\"response\":1}");
        RecyclerView block = openBlock(2);
        // Child 1 is owner 7's group, first in the answer. Idling lets the click open the
        // StoryViewDialog.
        block.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveStoryView live = (LiveStoryView) ((StoryViewDialog) ShadowDialog.getLatestDialog()).getStoryView();
        assertEquals("3 views", live.getViewersView().getText().toString());
        assertEquals(View.VISIBLE, live.getEndButton().getVisibility());

        // The reload answer turns story 9 into a video with 5 views and drops Ann's group, so the
        // block shrinks to 2 children.
        api.answer("stories.get.json", "{\"response\":{\"items\":[{\"owner_id\":7,\"stories\":[{\"id\":9,\"owner_id\":7,\"type\":\"video\",\"views\":5}]}]," + PROFILES);
        // Count taken before ending, so exactly one reload can be checked.
        int loads = api.count("stories.get");
        tap(live.getEndButton());
        assertEquals(View.VISIBLE, live.getEndAlert().getVisibility());
        // Confirming in the end alert stops the stream for owner 7 and then reloads the stories.
        live.findViewById(R.id.live_end_broadcast_button).performClick();
        ApiStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You stopped the broadcast.", ShadowToast.getTextOfLatestToast());
        api.assertSent("video.stopStreaming", "owner_id", "7");
        ApiStandIn.idleUntil(() -> block.getChildCount() == 2);
        assertEquals(loads + 1, api.count("stories.get"));
        // The open viewer takes the reloaded data too, showing 5 views.
        assertEquals("5 views", live.getViewersView().getText().toString());
    }

    @Test
    public void theLiveLabelOfAnAuthorsSecondBroadcastOpensThatBroadcast() throws Exception {
        // Owner 3 has two live stories, on videos 20 and 21; answer returns the rule, so calls
        // chain.
        api.answer("stories.get.json", "{\"response\":{\"items\":[{\"owner_id\":3,\"stories\":["
                + "{\"id\":4,\"owner_id\":3,\"type\":\"live\",\"video\":{\"id\":20,\"owner_id\":3}},"
                + "{\"id\":5,\"owner_id\":3,\"type\":\"live\",\"video\":{\"id\":21,\"owner_id\":3}}]}]," + PROFILES)
                .answer("video.liveGetSpectators.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        openBlock(1).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LiveStoryView story = (LiveStoryView) ((StoryViewDialog) ShadowDialog.getLatestDialog()).getStoryView();
        View layout = (View) story.getParent();
        long now = SystemClock.uptimeMillis();
        // A tap at 80% of the width near the top steps the viewer to the next story, shown as
        // "2/2".
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, layout.getWidth() * 0.8f, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, layout.getWidth() * 0.8f, 10, 0));
        assertEquals("2/2", story.getPositionView().getText().toString());

        // Count taken before the tap, so the wait notices a new request rather than an earlier
        // one.
        int asked = api.count("video.liveGetSpectators");
        tap(story.getLiveLabel());
        ApiStandIn.idleUntil(() -> api.count("video.liveGetSpectators") > asked);
        api.assertSent("video.liveGetSpectators", "owner_id", "3", "video_id", "21");
    }

    /** The like icons of the live screen that have flown. */
    private static int flown(ViewGroup flyView) {
        // Only children whose ImageView already holds a drawable count as flown; every child is
        // cast to ImageView.
        int flown = 0;
        for (int i = 0; i < flyView.getChildCount(); i++) {
            flown += ((ImageView) flyView.getChildAt(i)).getDrawable() != null ? 1 : 0;
        }
        return flown;
    }

    /** Lets the icon loads under way (a few ms each) show. */
    private static void settleIconLoads() throws InterruptedException {
        // The icon loads finish off the main looper, so a real sleep is needed before idling
        // delivers their results.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLiveStoryOpensTheBroadcastWithItsChatNewLikesAndStatsAndAChatAuthorsProfileInItsPlace() throws Exception {
        // Ann (3) and Bob (8) appear as spectators, chat authors and likers.
        String users = "{\"id\":3,\"first_name\":\"Ann\"},{\"id\":8,\"first_name\":\"Bob\"}";
        // The assertions rely on the numbered answers serving the first likes.getList and
        // video.get calls and the plain ones the later calls. That gives 2 likes at opening and 4
        // later, and a started broadcast that later reports finished with its stats.
        api.answer("stories.get.json", "{\"response\":{\"items\":[{\"owner_id\":3,\"stories\":[{\"id\":4,\"owner_id\":3,\"type\":\"live\","
                + "\"video\":{\"id\":20,\"owner_id\":3}}]}]," + PROFILES)
                .answer("video.liveGetSpectators.json", "{\"response\":{\"count\":5,\"items\":[" + users + "]}}")
                .answer("video.getComments.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"from_id\":3,\"text\":\"Hi\"},"
                        + "{\"id\":2,\"from_id\":8,\"text\":\"Hello\"}],\"profiles\":[" + users + "]}}")
                .answer("likes.getList.1.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":8},{\"id\":3}]}}")
                .answer("likes.getList.json", "{\"response\":{\"count\":4,\"items\":[{\"id\":11},{\"id\":12},{\"id\":8},{\"id\":3}]}}")
                .answer("video.get.1.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":20,\"owner_id\":3,\"live_status\":\"started\"}]}}")
                .answer("video.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":20,\"owner_id\":3,\"live_status\":\"finished\","
                        + "\"views\":9,\"likes\":{\"count\":4},\"comments\":2}]}}");
        // One author, so child 1 is Ann's live story.
        RecyclerView block = openBlock(1);
        block.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer's live label opens the LiveDialog for video 20, which becomes the latest
        // dialog.
        tap(((LiveStoryView) ((StoryViewDialog) ShadowDialog.getLatestDialog()).getStoryView()).getLiveLabel());

        // The likes that the screen finds as it opens don't fly.
        LiveDialog live = (LiveDialog) ShadowDialog.getLatestDialog();
        // Waits for 2 spectator rows, 2 chat rows and the private likes field at 2, read by
        // reflection.
        ApiStandIn.idleUntil(() -> live.getNowView().getRecycler().getChildCount() == 2 && live.getChat().getChildCount() == 2
                && (int) ReflectionHelpers.getField(live, "likes") == 2);
        assertEquals("Hi\nHello\n", ApiStandIn.texts(live.getChat()));
        // Settling first means an icon still loading is not missed, so the zero count is reliable.
        settleIconLoads();
        assertEquals(0, flown(live.getFlyView()));
        api.assertSent("video.liveGetSpectators", "owner_id", "3", "video_id", "20");
        api.assertSent("likes.getList", "type", "video", "item_id", "20");

        // 5 s on, the two new likes fly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ApiStandIn.idleUntil(() -> live.getStats().isShown() && flown(live.getFlyView()) >= 2);
        settleIconLoads();
        // 4 likes minus the 2 already known gives exactly 2 flown icons; the settle makes sure no
        // further icon is still loading.
        assertEquals(2, flown(live.getFlyView()));
        // Views, likes and comments come from the finished video. They are followed by the named
        // spectators, then "3 more viewers", that is count 5 minus the 2 listed.
        assertEquals("Views\n9\nLikes\n4\nComments\n2\nAnn\nBob\n3 more viewers\n", ApiStandIn.texts(live.getStats()));

        // "Go to profile" of a chat row leaves the profile as the screen that shows.
        live.getChat().getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Chat row 0 opened a list dialog and its item 0 was chosen; idling runs the navigation
        // that follows.
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog shown in the test, including the story viewer and the live screen, must be
        // closed, so the profile is what shows.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        // The block's context is the activity openBlock built, so its fragment manager holds the
        // opened profile.
        MainActivity activity = (MainActivity) block.getContext();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof BaseProfileFragment);
    }
}
