package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.PhotoViewer;
import com.dalsaza.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** A post's photos: a row under the text, fetched ahead with the page; a tap opens the viewer at that photo. */
@RunWith(RobolectricTestRunner.class)
public class PhotosCollageTest extends FeedApiTest {
    private static String photo(int id) {
        return "{\"type\":\"photo\",\"photo\":{\"id\":" + id + ",\"owner_id\":11,\"sizes\":[{\"url\":\"" + api.server.url() + "/photos/p" + id + "\"}]}}";
    }

    @Test
    public void photosShowUnderThePostAndOpenInTheViewer() throws Exception {
        // Resets inside the test, since this class has no @Before of its own.
        api.reset();
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000100,"
                + "\"text\":\"Holiday\",\"attachments\":[" + photo(1) + "," + photo(2) + "]}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Holiday"));
        // Only requires each photo to have been fetched at least once, so repeated loads do not
        // fail the test.
        ApiStandIn.idleUntil(() -> api.count("photos.p1") >= 1 && api.count("photos.p2") >= 1);

        // The row is the sibling placed right after the Holiday text view in the same parent; this
        // relies on the text coming before the photos.
        ViewGroup row = (ViewGroup) ((ViewGroup) ApiStandIn.findText(root, "Holiday").getParent()).getChildAt(
                ((ViewGroup) ApiStandIn.findText(root, "Holiday").getParent()).indexOfChild(ApiStandIn.findText(root, "Holiday")) + 1);
        assertEquals(2, row.getChildCount());
        // Tapping the child at index 1 must open the viewer at the same zero-based pager index.
        row.getChildAt(1).performClick();
        PhotoViewer viewer = (PhotoViewer) ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.photo_viewer_pager)).getCurrentItem());
    }
}
