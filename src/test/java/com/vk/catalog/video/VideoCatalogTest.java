/*
 * Exercises the video catalog screen through the main activity, with answers served by the
 * ApiStandIn rule. The tests load the catalog's blocks, follow and unfollow the block's community
 * and roll back when a call fails, open a section with its own block and pager, and follow links
 * to started activities. They also check that a follow block keeps its fields after serialization.
 * openCatalog, top and toolbar reach the screen and find views, and ApiStandIn.idleUntil waits for
 * asynchronous loads before each check.
 */
package com.vk.catalog.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.Group;
import com.vk.catalog.core.events.OpenSection;
import com.vk.catalog.core.model.BlockLinks;
import com.vk.catalog.video.a.VideoCatalogEvent;
import com.vk.catalog.video.fragment.VideoBlockFragment;
import com.vk.catalog.video.model.BlockActionFollow;
import com.vk.core.serialize.Serializer;
import com.vk.lists.RecyclerPaginatedView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;

import kotlin.Unit;

/** The videos section's "Catalog": a block's owners to follow, a follow and its undoing, a section with its links. */
@RunWith(RobolectricTestRunner.class)
public class VideoCatalogTest {
    /**
     * One rule is shared by the whole class; each test clears it and registers its answers again
     * in answers.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    /**
     * Runs before every test. It clears earlier calls and answers, then registers the defaults: a
     * follow block for owner -3 whose group 3 is not a member, a join that succeeds and a leave
     * that fails with error 15.
     */
    @Before
    public void answers() throws IOException {
        api.reset();
        api.answer("video.getAlbums.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("video.getCatalogBlock.json", "{\"response\":{\"block\":{\"id\":\"b1\",\"action\":{\"type\":\"follow\"},"
                + "\"owner_id\":-3},\"groups\":[{\"id\":3,\"name\":\"Cats daily\",\"is_member\":0}]}}");
        api.answer("groups.join.json", "{\"response\":1}");
        api.answer("groups.leave.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
    }

    @Test
    public void theCatalogLoadsItsBlockFollowsItsOwnerAndASectionOpens() throws Exception {
        // openCatalog returns only after the group name from the catalog answer is on screen.
        MainActivity activity = openCatalog("Cats daily");
        View root = top(activity).getView();
        // The first load asks for the root block, with extended set to 1.
        api.assertSent("video.getCatalogBlock", "block_id", VideoBlockFragment.ROOT_BLOCK_ID, "extended", "1");

        // Follow joins the community; the button says so at once.
        ApiStandIn.findText(root, "Follow").performClick();
        // The join call runs asynchronously, so the test waits for it to be counted.
        ApiStandIn.idleUntil(() -> api.count("groups.join") == 1);
        // Owner -3 becomes group_id 3 in the join call.
        api.assertSent("groups.join", "group_id", "3");
        assertNotNull(ApiStandIn.findText(root, "Following"));

        // A failed unfollow puts the follow back.
        ApiStandIn.findText(root, "Following").performClick();
        ApiStandIn.idleUntil(() -> api.count("groups.leave") == 1);
        // The leave answer is an error, so the button has to go back to Following after the call
        // fails.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Following") != null);

        // A section opens as a screen of its own, loading its block; its links show in a slider and open.
        BlockLinks section = new BlockLinks(new JSONObject("{\"id\":\"s9\",\"title\":\"Trailers\",\"type\":\"links\","
                + "\"block_layout\":\"slider\",\"page_layout\":\"list\",\"links\":[{\"title\":\"Trailer one\",\"subtitle\":\"2 min\","
                + "\"url\":\"https://example.org/t1\",\"image\":[{\"url\":\"https://example.org/t1.jpg\",\"width\":320}]}]}"));
        // Both callbacks do nothing; the event alone must open the section.
        VideoCatalogEvent.INSTANCE.handleEvent(activity, new OpenSection(section), () -> Unit.INSTANCE, () -> Unit.INSTANCE);
        // The section opens as a new fragment; the second getCatalogBlock call is the section's
        // own load.
        ApiStandIn.idleUntil(() -> top(activity) != null && top(activity).getView() != null
                && ApiStandIn.findText(top(activity).getView(), "Trailers") != null && api.count("video.getCatalogBlock") == 2);
        // The section's load asks for its own block, s9, not the root block.
        assertEquals("s9", api.lastCall("video.getCatalogBlock").get("block_id"));
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(top(activity).getView(), "Trailer one") != null);
        ((View) ApiStandIn.findText(top(activity).getView(), "Trailer one").getParent()).performClick();
        // A link click starts an activity whose data is the link's URL.
        assertEquals("https://example.org/t1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** The catalog's answer shows a section of videos as its title and a block of links as a slider; a link opens, the section pages its videos. */
    @Test
    public void theCatalogShowsASectionAndLinksAndTheSectionPagesItsVideos() throws Exception {
        // Both blocks and the section share the same list layouts.
        String layouts = "\"block_layout\":\"list\",\"page_layout\":\"list\"";
        // The test relies on three numbered answers: the first is the block list that openCatalog
        // waits on, the second is page one of s1 with next_from p2, and the third is page two,
        // which has no next_from.
        api.answer("video.getCatalogBlock.1.json", "{\"response\":{\"blocks\":[{\"id\":\"s1\",\"title\":\"New videos\",\"type\":\"videos\"," + layouts + "},"
                + "{\"id\":\"l1\",\"title\":\"Channels\",\"type\":\"links\"," + layouts + ",\"links\":[{\"title\":\"Cats channel\","
                + "\"url\":\"https://example.org/cats\",\"image\":[{\"url\":\"https://example.org/c.jpg\",\"width\":320}]}]}]}}");
        api.answer("video.getCatalogBlock.2.json", "{\"response\":{\"block\":{\"id\":\"s1\",\"title\":\"New videos\",\"type\":\"videos\"," + layouts
                + ",\"next_from\":\"p2\",\"videos\":[{\"id\":1,\"owner_id\":4,\"title\":\"Video one\"}]}}}");
        api.answer("video.getCatalogBlock.3.json", "{\"response\":{\"block\":{\"id\":\"s1\",\"title\":\"New videos\",\"type\":\"videos\"," + layouts
                + ",\"videos\":[{\"id\":2,\"owner_id\":4,\"title\":\"Video two\"}]}}}");
        // The catalog is ready once the link block's Cats channel link is on screen.
        MainActivity activity = openCatalog("Cats channel");
        View root = top(activity).getView();
        ((View) ApiStandIn.findText(root, "Cats channel").getParent()).performClick();
        // A link click starts an activity with the link's URL and does not change the catalog
        // screen.
        assertEquals("https://example.org/cats", shadowOf(activity).getNextStartedActivity().getDataString());

        // Clicking the section's title opens the section as its own screen.
        ApiStandIn.findText(root, "New videos").performClick();
        // The wait ends only when a new view other than the root is on top and shows the first
        // page.
        ApiStandIn.idleUntil(() -> top(activity).getView() != root && top(activity).getView() != null
                && ApiStandIn.findText(top(activity).getView(), "Video one") != null);
        api.assertSent("video.getCatalogBlock", "block_id", "s1");
        // The videos list is the recycler inside the paginated view, which is the first child of
        // the section's pager.
        RecyclerView list = ((RecyclerPaginatedView) ((ViewGroup) top(activity).getView().findViewById(R.id.pager)).getChildAt(0)).recyclerView;
        // Scrolling to the last item should make the list ask for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(top(activity).getView(), "Video two") != null);
        // The second page is requested from next_from p2 of the first answer.
        api.assertSent("video.getCatalogBlock", "block_id", "s1", "start_from", "p2");
    }

    /** A followed community (its member_status too) is left and then followed again. */
    @Test
    public void aFollowedCommunityIsLeftAndFollowedAgain() throws Exception {
        // Replaces the default block with one whose group is already a member, with member_status
        // 1, so the button starts as Following. The leave call is made to succeed.
        api.answer("video.getCatalogBlock.json", "{\"response\":{\"block\":{\"id\":\"b1\",\"action\":{\"type\":\"follow\"},"
                + "\"owner_id\":-3},\"groups\":[{\"id\":3,\"name\":\"Cats daily\",\"is_member\":1,\"member_status\":1}]}}");
        api.answer("groups.leave.json", "{\"response\":1}");
        View root = top(openCatalog("Following")).getView();
        ApiStandIn.findText(root, "Following").performClick();
        ApiStandIn.idleUntil(() -> api.count("groups.leave") == 1);
        ApiStandIn.findText(root, "Follow").performClick();
        ApiStandIn.idleUntil(() -> api.count("groups.join") == 1);
        // Following again must not send another leave call; the count stays at 1.
        assertEquals(1, api.count("groups.leave"));
        assertNotNull(ApiStandIn.findText(root, "Following"));
    }

    /** A follow block written and read back keeps its owner, its state and its key; a pending member counts as following. */
    @Test
    public void aFollowBlockSurvivesItsSerialization() {
        // Builds a follow block with id b2 for owner -4, attached to group 4.
        BlockActionFollow follow = new BlockActionFollow("b2", -4);
        Group group = new Group();
        group.id = 4;
        group.name = "Dogs";
        // member_status 4 has to count as following, as isFollowed checks after the round trip.
        group.memberStatus = 4;
        follow.setGroup(group);
        // Writes the block to bytes and reads it back with the test's class loader.
        BlockActionFollow back = (BlockActionFollow) Serializer.fromByteArray(Serializer.toByteArray(follow), getClass().getClassLoader());
        assertEquals("b2", back.getId());
        assertEquals(-4, back.getOwnerId());
        // The sort key must survive the round trip unchanged.
        assertEquals(follow.getSortKey(), back.getSortKey());
        assertEquals("Dogs", back.getGroup().name);
        assertTrue(back.isFollowed());
        // A member status of 0 makes the restored block report that it is not followed.
        back.getGroup().memberStatus = 0;
        assertFalse(back.isFollowed());
    }

    /** The videos section's "Catalog", once it shows the text. */
    private static MainActivity openCatalog(String shown) throws InterruptedException {
        // Selects the video section, waits until its toolbar exists and albums have been
        // requested, then opens the catalog from the toolbar menu.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.video_section));
        ApiStandIn.idleUntil(() -> toolbar(top(activity).getView()) != null && api.count("video.getAlbums") > 0);
        toolbar(top(activity).getView()).getMenu().performIdentifierAction(R.string.video_catalog, 0);
        // Returns only once the catalog fragment is on top and shows the given text.
        ApiStandIn.idleUntil(() -> top(activity) instanceof VideoBlockFragment && ApiStandIn.findText(top(activity).getView(), shown) != null);
        return activity;
    }

    /**
     * Unlike CameraUITest's shown, this does not idle the looper; callers wait through
     * ApiStandIn.idleUntil.
     */
    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Searches depth first and returns the first toolbar found in pre-order, or null when none is
     * found.
     */
    static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        // The instanceof check stops the loop at leaf views and at null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
