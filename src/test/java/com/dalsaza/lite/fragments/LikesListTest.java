/*
 * Opens Photos from MainActivity's menu and taps the "Sea" photo's row to open the viewer dialog.
 * It then picks the viewer toolbar's Likes item and checks that the likes list shows both users
 * under its title. The first likes.getList call must ask for type photo, with owner_id and item_id
 * taken from the photo's JSON. Unlike the other tests here, the server is started and stopped by
 * hand around the class.
 */
package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Map;

/** The photo viewer's "Likes" opens the likes list through LikesListNavigator: the users who liked the photo. */
@RunWith(RobolectricTestRunner.class)
public class LikesListTest {
    /**
     * Set in startServer and shared by the test and stopServer.
     */
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        api = ApiStandIn.start();
        // Photo 12 of owner 7, the values expected later as item_id and owner_id.
        api.answer("photos.getAll.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":12,\"owner_id\":7,\"text\":\"Sea\"}]}}");
        api.answer("photos.getTags.json", "{\"response\":[]}");
        // Two likers, both of whose names must appear on the list.
        api.answer("likes.getList.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Ray\"},{\"id\":8,\"first_name\":\"Eve\",\"last_name\":\"Li\"}]}}");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server once the class's tests have run.
        api.server.stop();
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given one, returning the first
     * match or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches the children before the view itself, so a nested Toolbar is returned in preference
     * to the one that holds it, and null comes back when there is none.
     */
    private static Toolbar toolbar(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof Toolbar ? (Toolbar) view : null;
    }

    @Test
    public void thePhotoViewersLikesListShowsWhoLikedThePhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.string.photos_section));
        // Waits for the Photos list to show the "Sea" photo before the row is looked up.
        assertTrue(ApiStandIn.holds(() -> find(root, "Sea") != null));
        View row = find(root, "Sea");
        // Climbs from the text to the RecyclerView's direct child, the row that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The viewer opens as the latest dialog, and Likes is picked from its toolbar's menu.
        toolbar(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getMenu().performIdentifierAction(R.string.photo_viewer_likes, 0);

        assertTrue(ApiStandIn.holds(() -> find(root, "Bob Ray") != null && find(root, "Eve Li") != null));
        // The likes list must show its own title.
        assertTrue(find(root, activity.getString(R.string.likes_list_title)) != null);
        // Takes the first recorded likes.getList call; get() throws if none was sent.
        Map<String, String> params = api.server.calls().stream().filter(call -> call.method.equals("likes.getList")).findFirst().get().params;
        assertEquals("photo", params.get("type"));
        assertEquals("7", params.get("owner_id"));
        assertEquals("12", params.get("item_id"));
    }
}
