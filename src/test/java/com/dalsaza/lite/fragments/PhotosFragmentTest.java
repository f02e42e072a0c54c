/*
 * Two scenarios on MainActivity's Photos screens. In the first, the owner named by users.get in
 * the instrumental case gets a "Photos with" spinner choice; selecting it swaps the list for
 * photos.getUserPhotos. In the second, two activities show albums 4 and 3 of owner 7, opened by
 * link. Deleting from the viewer removes the photo from the open album, and moving it removes it
 * there and makes it appear in the other activity's album.
 */
package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.common.links.LinkProcessor;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * "Photos": a user tagged on photos gets the toolbar's "Photos with" choice, which lists those photos; the open
 * album lists follow the viewer's deletes and moves.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosFragmentTest {
    /**
     * Both tests share this instance, each registering the answers it needs.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Returns the first shown Spinner found depth-first, or null.
     */
    private static Spinner spinner(View view) {
        if (view instanceof Spinner && view.isShown()) {
            return (Spinner) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Spinner found = spinner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTaggedPhotosChoiceNamesTheUserAndListsThePhotos() throws Exception {
        api.answer("photos.getAll.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":11,\"owner_id\":7,\"text\":\"Mine\"}]}}");
        api.answer("photos.getUserPhotos.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":21,\"owner_id\":9,\"text\":\"Tagged\"}]}}");
        api.answer("users.get.json", "{\"response\":[{\"id\":7,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}]}");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.string.photos_section));

        // Waits for both the spinner and the user's own photo, so the users.get call has been
        // answered.
        ApiStandIn.idleUntil(() -> spinner(root) != null && ApiStandIn.findText(root, "Mine") != null);
        // name_case ins asks for the name in the form used by "Photos with".
        api.assertSent("users.get", "user_ids", "7", "name_case", "ins");
        Spinner spinner = spinner(root);
        // Item 1 of the spinner is the tagged photos choice.
        assertEquals("Photos with Anna Lee", spinner.getAdapter().getItem(1));
        spinner.setSelection(1);
        // Selecting it swaps the list, so the tagged photo must appear and the user's own photo
        // must go.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Tagged") != null);
        assertTrue(ApiStandIn.findText(root, "Mine") == null);
        // The tagged photos are requested for user 7, starting at offset 0.
        api.assertSent("photos.getUserPhotos", "user_id", "7", "offset", "0");
    }

    /**
     * A photo's text sits directly in its row, so its parent takes the click.
     */
    private static View row(View text) {
        return (View) text.getParent();
    }

    /** Picks an item of the shown viewer's toolbar menu. */
    private static void viewerMenu(int id) {
        // The pager's parent is the viewer's layout, and its last child is taken as the toolbar.
        ViewGroup viewer = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.photo_viewer_pager).getParent();
        ((Toolbar) viewer.getChildAt(viewer.getChildCount() - 1)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void theOpenAlbumListsFollowTheViewersDeleteAndMove() throws Exception {
        api.answer("photos.getAlbums.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":3,\"owner_id\":7,\"title\":\"Home\"},"
                + "{\"id\":4,\"owner_id\":7,\"title\":\"Trips\"}]}}");
        // The test relies on the first photos.get call receiving this answer and the second
        // receiving the next one, matching the order in which Trips (album 4) and then Home (album
        // 3) are opened.
        api.answer("photos.get.1.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":14,\"owner_id\":7,\"album_id\":4,\"text\":\"Fourth\"}]}}");
        api.answer("photos.get.2.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":11,\"owner_id\":7,\"album_id\":3,\"text\":\"First\"},"
                + "{\"id\":12,\"owner_id\":7,\"album_id\":3,\"text\":\"Second\"}]}}");
        api.answer("photos.getTags.json", "{\"response\":[]}");
        api.answer("photos.delete.json", "{\"response\":1}");
        api.answer("photos.move.json", "{\"response\":1}");
        // Trips stays alive while Home is used, so the move can be checked in both activities.
        Activity trips = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The link's album7_4 opens owner 7's album 4 in this activity.
        LinkProcessor.process(trips, "https://example.org/album7_4");
        View tripsRoot = trips.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(tripsRoot, "Fourth") != null);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        LinkProcessor.process(home, "https://example.org/album7_3");
        View root = home.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Second") != null);

        row(ApiStandIn.findText(root, "Second")).performClick();
        // Deleting Second must remove it from Home while First stays.
        viewerMenu(R.string.photo_viewer_delete);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Second") == null);
        assertTrue(ApiStandIn.findText(root, "First") != null);

        row(ApiStandIn.findText(root, "First")).performClick();
        viewerMenu(R.string.photo_viewer_move);
        ApiStandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Both activities must change: First leaves Home and shows up in Trips.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "First") == null && ApiStandIn.findText(tripsRoot, "First") != null);
        api.assertSent("photos.move", "photo_id", "11", "target_album_id", "4");
        // Trips keeps its own photo next to the moved one.
        assertTrue(ApiStandIn.findText(tripsRoot, "Fourth") != null);
    }
}
