package com.vk.fave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class FaveEmptyStateTest extends FeedApiTest {
    /**
     * Opens faves through the main activity's menu and returns the screens' container, which each
     * test searches for texts.
     */
    private View openFaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.fave_open));
        return activity.findViewById(R.id.main_container);
    }

    @Test
    public void noFavesAtAllShowsTheEmptyViewInsteadOfTheList() throws Exception {
        api.reset();
        api.answer("fave.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("fave.getPages.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        View root = openFaves();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "No faves yet") != null);
        RecyclerPaginatedView list = root.findViewById(R.id.list);
        // The recycler is gone, not just empty, when nothing at all is faved.
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        // The row for "no posts" must not appear alongside the whole-screen empty view.
        assertFalse(ApiStandIn.texts(root).contains("No faved posts yet"));
    }

    @Test
    public void favedPagesWithoutEntriesKeepTheListAndEndItWithTheEmptyRow() throws Exception {
        api.reset();
        // The only fave is a video, not a post, yet the test still expects the "No faved posts
        // yet" row.
        api.answer("fave.get.json", "{\"response\":{\"count\":1,\"items\":["
                + "{\"type\":\"video\",\"video\":{\"id\":5,\"owner_id\":11,\"title\":\"A video\"}}]}}");
        api.answer("fave.getPages.json", "{\"response\":{\"count\":1,\"items\":[{\"type\":\"group\",\"group\":{\"id\":20,\"name\":\"Chess club\"}}]}}");
        View root = openFaves();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "No faved posts yet") != null);
        RecyclerPaginatedView list = root.findViewById(R.id.list);
        // A faved page keeps the list on screen even though no faved post exists.
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Chess club"));
        assertFalse(texts, texts.contains("No faves yet"));
    }
}
