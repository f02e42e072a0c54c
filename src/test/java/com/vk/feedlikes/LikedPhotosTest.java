/*
 * Checks liked photos inside the liked-content screen. The feed is loaded empty and the liked
 * screen opened from its menu. The first entry is then waited for as a photos holder, whose item
 * view is itself a RecyclerView of photo cells. Tapping the second cell must open the viewer at
 * index 1. That cell holds the viewer until it is dismissed, after which its reference is cleared.
 */
package com.vk.feedlikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.PhotoViewer;
import com.dalsaza.lite.R;
import com.vk.feedlikes.viewholders.PhotoLikeViewHolder;
import com.vk.feedlikes.viewholders.PhotosEntryHolder;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.newsfeed.FeedApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Liked photos in the liked content: a row of the photos; a tap opens the viewer at that photo, which the cell keeps until it closes. */
@RunWith(RobolectricTestRunner.class)
public class LikedPhotosTest extends FeedApiTest {
    @Test
    public void likedPhotosOpenInTheViewer() throws Exception {
        api.reset();
        // The feed itself is empty, so its first request finishing is the only thing to wait for
        // before using the menu.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[]}}");
        // One liked entry holds two photos, so the nested list should show exactly two cells.
        api.answer("newsfeed.getLiked.json", "{\"response\":{\"items\":[{\"type\":\"photo\",\"source_id\":11,\"post_id\":3,\"date\":1600000000,"
                + "\"photos\":{\"count\":2,\"items\":[{\"id\":1,\"owner_id\":11},{\"id\":2,\"owner_id\":11}]}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> api.count("newsfeed.get") == 1);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        RecyclerView list = ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
        // The wait is on position 0 being a photos holder, not just any holder, so the cast below
        // is guarded.
        ApiStandIn.idleUntil(() -> list.findViewHolderForAdapterPosition(0) instanceof PhotosEntryHolder);

        // The entry's item view is itself a RecyclerView, one cell per photo.
        RecyclerView photos = (RecyclerView) list.findViewHolderForAdapterPosition(0).itemView;
        ApiStandIn.idleUntil(() -> photos.getChildCount() == 2);
        PhotoLikeViewHolder second = (PhotoLikeViewHolder) photos.findViewHolderForAdapterPosition(1);
        second.itemView.performClick();
        PhotoViewer viewer = (PhotoViewer) ShadowDialog.getLatestDialog();
        assertSame(viewer, second.getViewer());
        // The viewer opens at the tapped photo, index 1 of the two.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.photo_viewer_pager)).getCurrentItem());
        viewer.dismiss();
        // Dismissing the viewer clears the cell's reference to it.
        assertNull(second.getViewer());
    }
}
