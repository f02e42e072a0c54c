/*
 * Opens Faves from the main menu against scripted fave.get, fave.getPages and lookup answers. The
 * first test pages through fave.get by offset and checks that fave.getPages runs once. The second
 * opens search from the toolbar and filters the faved people and communities by a typed query
 * across two tabs. The third checks that the faved pages sit above the posts and that tapping a
 * person loads that profile.
 */
package com.vk.fave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.newsfeed.FeedApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class FaveAllFragmentTest extends FeedApiTest {
    /**
     * Builds one faved post item by user 11 with a fixed date; the profiles list carries user 11
     * so the author's name can be shown.
     */
    private static String post(int id, String text) {
        return "{\"type\":\"post\",\"post\":{\"owner_id\":11,\"id\":" + id + ",\"date\":1600000000,\"text\":\"" + text + "\"}}";
    }

    @Test
    public void favesListsTheFavedPostsPageByPage() throws Exception {
        api.reset();
        // The first page lists three items, one of them a video, out of a total count of four.
        api.answer("fave.get.1.json", "{\"response\":{\"count\":4,\"items\":[" + post(1, "Faved one") + ","
                + "{\"type\":\"video\",\"video\":{\"id\":5,\"owner_id\":11,\"title\":\"A video\"}}," + post(2, "Faved two") + "],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("fave.get.2.json", "{\"response\":{\"count\":4,\"items\":[" + post(3, "Faved three") + "],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("fave.getPages.json", "{\"response\":{\"count\":1,\"items\":[{\"type\":\"group\",\"group\":{\"id\":20,\"name\":\"Chess club\"}}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Faved one"));

        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Faves"));
        assertTrue(texts, texts.contains("Faved one"));
        assertTrue(texts, texts.contains("Ann Lee"));
        // The video item is not shown in this list.
        assertFalse(texts, texts.contains("A video"));
        api.assertParam(api.calls("fave.get").get(0), "offset", "0");
        // fave.getPages is asked once when the screen opens.
        assertEquals(1, api.calls("fave.getPages").size());

        RecyclerView list = ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ApiStandIn.idleUntil(() -> api.calls("fave.get").size() == 2);
        // The second request starts at offset 3, counting all three items of the first page, video
        // included, not just the two posts shown.
        api.assertParam(api.calls("fave.get").get(1), "offset", "3");
        // Scrolling to position 11 needs the adapter to have grown to 12 items first.
        ApiStandIn.idleUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Faved three"));
        // Loading more posts does not fetch the faved pages again.
        assertEquals(1, api.calls("fave.getPages").size());
    }

    @Test
    public void searchFindsTheFavedPeopleAndCommunitiesByName() throws Exception {
        api.reset();
        api.answer("fave.get.json", "{\"response\":{\"count\":1,\"items\":[" + post(1, "Faved one") + "]}}");
        api.answer("fave.getPages.json", "{\"response\":{\"count\":3,\"items\":[{\"type\":\"group\",\"group\":{\"id\":20,\"name\":\"Chess club\"}},"
                + "{\"type\":\"user\",\"user\":{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Chen\"}},"
                + "{\"type\":\"user\",\"user\":{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}}]}}");
        // This answer serves the later tap on the community.
        api.answer("groups.getById.json", "{\"response\":[{\"id\":20,\"name\":\"Chess club\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Faved one"));
        android.support.v7.widget.Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The first toolbar menu item opens the search.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Bob Ray"));

        android.support.v7.widget.Toolbar searchBar = root.findViewById(R.id.toolbar);
        android.widget.EditText field = null;
        // The query field is taken from the toolbar's children, the last EditText among them.
        for (int i = 0; i < searchBar.getChildCount(); i++) {
            if (searchBar.getChildAt(i) instanceof android.widget.EditText) field = (android.widget.EditText) searchBar.getChildAt(i);
        }
        field.setText("ch");
        ApiStandIn.idleUntil(() -> !ApiStandIn.texts(root).contains("Bob Ray"));
        assertTrue(ApiStandIn.texts(root).contains("Ann Chen"));
        // On the first tab the query ch matches Ann Chen by last name, but Chess club is not
        // listed, so this tab holds only people.
        assertFalse(ApiStandIn.texts(root).contains("Chess club"));
        android.support.design.widget.TabLayout tabs = root.findViewById(R.id.fave_search_tabs);
        // The second tab lists the matching communities without the people.
        tabs.getTabAt(1).select();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Chess club") != null);
        assertFalse(ApiStandIn.texts(root).contains("Ann Chen"));
        ApiStandIn.findText(root, "Chess club").performClick();
        // Tapping the community loads it by groups.getById with its id 20.
        ApiStandIn.idleUntil(() -> api.calls("groups.getById").size() == 1);
        api.assertSent("groups.getById", "group_id", "20");
    }

    @Test
    public void theFavedPagesHeadTheListAndOpenTheirProfiles() throws Exception {
        api.reset();
        api.answer("fave.get.json", "{\"response\":{\"count\":1,\"items\":[" + post(1, "Faved one") + "]}}");
        api.answer("fave.getPages.json", "{\"response\":{\"count\":2,\"items\":[{\"type\":\"group\",\"group\":{\"id\":20,\"name\":\"Chess club\"}},"
                + "{\"type\":\"user\",\"user\":{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}}]}}");
        api.answer("users.get.json", "{\"response\":[{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Bob Ray") != null);
        // The list begins with the screen title, then the faved pages in the order given, before
        // any post.
        assertTrue(ApiStandIn.texts(root), ApiStandIn.texts(root).startsWith("Faves\nChess club\nBob Ray\n"));
        ApiStandIn.findText(root, "Bob Ray").performClick();
        ApiStandIn.idleUntil(() -> api.calls("users.get").size() == 1);
        // Tapping the person loads the profile by users.get with user_ids 12.
        api.assertSent("users.get", "user_ids", "12");
    }
}
