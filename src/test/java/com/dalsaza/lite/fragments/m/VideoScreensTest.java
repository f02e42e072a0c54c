/*
 * Walks the video screens opened from MainActivity's menu, with answers set once in startServer
 * and the server stopped in stopServer. It covers an albums error and its retry, an album's
 * videos, removing one from the album, the uploaded filter, and an upload broadcast adding a row.
 * The private helpers search the view tree by text or type, climb from a text to its list row, and
 * read back the newest recorded call of an API method so its parameters can be checked.
 */
package com.dalsaza.lite.fragments.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.dto.common.VideoFile;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import apiserver.ApiServer;

/** "Videos" from MainActivity's menu: albums, an album's videos, removal, the uploaded list. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * Static so the BeforeClass and AfterClass methods and the test share one started instance.
     */
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        api = ApiStandIn.start();
        // video.getAlbums has two answers, an error named .1 and a plain one; the test expects the
        // error first and the album list after the retry.
        api.answer("video.getAlbums.1.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        api.answer("video.getAlbums.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":5,\"owner_id\":7,\"title\":\"Trips\",\"count\":2}]}}");
        // The album's two clips answer the first video.get call; the empty .2 answer is what the
        // uploaded list later shows.
        api.answer("video.get.1.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":31,\"owner_id\":7,\"title\":\"Clip A\"},{\"id\":32,\"owner_id\":7,\"title\":\"Clip B\"}]}}");
        api.answer("video.get.2.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("video.removeFromAlbum.json", "{\"response\":1}");
        // users.get gives owner 7's name, which the row of the uploaded video is expected to show
        // as "Ann Lee".
        api.answer("users.get.json", "{\"response\":[{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Fails the test at once when ApiStandIn.holds returns false for the condition, instead of
        // going on.
        assertTrue(ApiStandIn.holds(condition));
    }

    private static View find(View root, String text) {
        // Matches only shown TextViews whose text equals this one exactly, so hidden views of an
        // earlier screen are not found.
        return find(root, View.class, view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown());
    }

    /**
     * Depth-first search in child order, testing the root before its children; returns the first
     * match, or null when none matches.
     */
    private static <T extends View> T find(View view, Class<T> type, Predicate<View> test) {
        if (type.isInstance(view) && test.test(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Climbs parents until the next parent is the RecyclerView, giving the item view whose click
     * the list handles. Precondition: the text lies inside a RecyclerView.
     */
    private static View row(View text) {
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Searches from the newest call backwards, so after several calls of one method the latest
     * parameters are read; with no call at all the test fails with an AssertionError.
     */
    private static ApiServer.Call last(String method) {
        List<ApiServer.Call> calls = api.server.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) {
                return calls.get(i);
            }
        }
        throw new AssertionError("no call of " + method);
    }

    @Test
    public void albumsOpenTheirVideosWhichLeaveTheAlbumAndAnUploadJoinsTheUploadedList() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Builds the options menu on a RoboMenu and selects the video item directly, as a tap on
        // it would.
        activity.onOptionsItemSelected(menu.findItem(R.string.video_section));
        // The first answer is an error: it shows with its retry button, which loads the albums.
        idleUntil(() -> find(root, "Error 15: Access denied") != null);
        find(root, activity.getString(R.string.appkit_retry)).performClick();
        idleUntil(() -> find(root, "Trips") != null && find(root, "2 videos") != null);
        // Once the albums load, the earlier error text is gone.
        assertTrue(find(root, "Error 15: Access denied") == null);

        // Clicking the album's row opens it; the video.get sent then must carry the album id 5 and
        // owner 7.
        row(find(root, "Trips")).performClick();
        idleUntil(() -> find(root, "Clip B") != null);
        assertEquals("5", last("video.get").params.get("album_id"));
        assertEquals("7", last("video.get").params.get("owner_id"));

        // The row's menu item "Remove" asks to confirm the removal from the album.
        View clipRow = row(find(root, "Clip A"));
        AbsVideoListFragment fragment = (AbsVideoListFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Calls confirmDelete with the video bound to Clip A's holder, found through the list's
        // child view holder, then confirms in the newest AlertDialog.
        fragment.confirmDelete(((AbsVideoListFragment.VideoHolder) ((RecyclerView) clipRow.getParent()).getChildViewHolder(clipRow)).getBoundItem());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> find(root, "Clip A") == null);
        // Video 31, Clip A, is removed from album 5.
        assertEquals("31", last("video.removeFromAlbum").params.get("video_id"));
        assertEquals("5", last("video.removeFromAlbum").params.get("album_id"));

        // Back returns to the albums; the uploaded list is then opened from the shown toolbar's
        // menu, gets the empty answer and is sent with filters=uploaded.
        activity.onBackPressed();
        idleUntil(() -> find(root, "Trips") != null);
        Toolbar toolbar = find(root, Toolbar.class, view -> true);
        toolbar.getMenu().performIdentifierAction(R.string.video_uploaded, 0);
        idleUntil(() -> find(root, activity.getString(R.string.appkit_empty)) != null);
        assertEquals("uploaded", last("video.get").params.get("filters"));

        VideoFile uploaded = new VideoFile(new JSONObject("{\"id\":40,\"owner_id\":7,\"title\":\"New clip\"}"));
        // The UPLOAD_DONE broadcast carries the uploaded VideoFile as "result"; the list adds it
        // with its owner's name and the empty view goes away.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.vkontakte.android.UPLOAD_DONE").putExtra("result", uploaded));
        idleUntil(() -> find(root, "New clip") != null && find(root, "Ann Lee") != null);
        assertFalse(find(root, activity.getString(R.string.appkit_empty)) != null);
    }
}
