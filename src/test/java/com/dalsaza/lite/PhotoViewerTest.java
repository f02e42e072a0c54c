/*
 * One API server is started for the whole class with canned answers for the photo calls, and both
 * tests drive MainActivity and the PhotoViewer dialog against it. Each step acts on the views or
 * menu and then waits with ApiStandIn.holds, which runs the main looper until the condition holds.
 * Results are checked three ways: the parameters of the latest server call of a method, the photo
 * broadcasts collected by a receiver, and the texts shown in the list or the viewer.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vk.dto.photo.Photo;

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
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** "Photos" from MainActivity's menu: a photo opens the viewer, which swipes, opens a tagged profile, edits, moves and deletes. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Shared by both tests and never reset between them, so calls from the first test are still
     * listed in the second; last() therefore takes the newest call of a method.
     */
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        api = ApiStandIn.start();
        // Two photos of user 7 in album 3, with ids 11 and 12; only the first has a size entry.
        api.answer("photos.getAll.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"id\":11,\"owner_id\":7,\"album_id\":3,\"text\":\"First\",\"sizes\":[{\"url\":\"res:///1\"}]},"
                + "{\"id\":12,\"owner_id\":7,\"album_id\":3,\"text\":\"Second\"}]}}");
        api.answer("photos.getTags.1.json", "{\"response\":[]}");
        api.answer("photos.getTags.json", "{\"response\":[{\"user_id\":9,\"tagged_name\":\"Bob\",\"x\":10,\"y\":10,\"x2\":50,\"y2\":50}]}");
        api.answer("photos.edit.json", "{\"response\":1}");
        // One album, id 4, so index 0 of the album list picked later is album 4.
        api.answer("photos.getAlbums.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":4,\"title\":\"Trips\"}]}}");
        api.answer("photos.move.json", "{\"response\":1}");
        api.answer("photos.delete.json", "{\"response\":1}");
        // Answers the profile lookup of user 9, the user tagged in the photo.
        api.answer("users.get.json", "{\"response\":[{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}");
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    /**
     * Scans from the end, so the newest call of method is found; with none, the AssertionError
     * fails the test.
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

    /**
     * Climbs from the text's view to the ancestor that is a direct child of a RecyclerView, the
     * row that takes the click; the text must be inside a RecyclerView.
     */
    private static View row(View text) {
        View row = text;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Opens Photos from the action bar and the viewer on the photo "Second". */
    private static PhotoViewer openSecondPhoto(Activity activity, View root) throws Exception {
        // A bare menu is filled by the activity itself, and the Photos item is found by the
        // resource number it uses as its item id.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.string.photos_section));
        // Waits until the photos.getAll answer is on screen before clicking a row.
        assertTrue(ApiStandIn.holds(() -> ApiStandIn.findText(root, "Second") != null));
        row(ApiStandIn.findText(root, "Second")).performClick();
        // The row's click shows the viewer as a dialog, so it is the latest dialog.
        return (PhotoViewer) ShadowDialog.getLatestDialog();
    }

    private static void touch(View view, int action, float x, float y) {
        // Each event gets down time 0 and no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aPhotoOpensTheViewerWhichSwipesOpensATagEditsMovesAndDeletes() throws Exception {
        // visible() attaches the window, so the views are shown and findText, which skips unshown
        // views, can see them.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        // Collects the photo-removed and photo-added broadcasts in the order they arrive, for the
        // move and delete checks below.
        List<Intent> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter("com.vkontakte.android.PHOTO_REMOVED");
        filter.addAction("com.vkontakte.android.PHOTO_ADDED");
        RuntimeEnvironment.application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        PhotoViewer viewer = openSecondPhoto(activity, root);
        View window = viewer.getWindow().getDecorView();
        assertTrue(ApiStandIn.findText(window, "Second") != null);
        // Going to page 0 and back to page 1 checks that the pager moves both ways and shows each
        // photo's caption.
        viewer.pager.setCurrentItem(0);
        assertTrue(ApiStandIn.holds(() -> ApiStandIn.findText(window, "First") != null));
        viewer.pager.setCurrentItem(1);
        // The second photo's tags arrive: Bob's label is drawn under his frame and a tap on it opens his profile.
        assertTrue(ApiStandIn.holds(() -> !PhotoViewer.getPhoto(viewer).tags.isEmpty()));
        // The tags overlay is the pager's sibling at index 1 in their shared parent.
        View tags = ((ViewGroup) viewer.findViewById(R.id.photo_viewer_pager).getParent()).getChildAt(1);
        tags.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)));
        // A down and an up at the same point make one tap.
        touch(tags, MotionEvent.ACTION_DOWN, 300, 502);
        touch(tags, MotionEvent.ACTION_UP, 300, 502);
        assertTrue(ApiStandIn.holds(() -> api.count("users.get") > 0));
        // The lookup carries the tagged user's id 9 from the tags answer.
        assertEquals("9", last("users.get").params.get("user_ids"));

        viewer.onMenuItem(R.string.photo_viewer_edit_caption);
        // The caption dialog starts with the current caption, which is how its EditText is found
        // by the text "Second".
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ApiStandIn.findText(edit.getWindow().getDecorView(), "Second")).setText("At sea");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(ApiStandIn.holds(() -> ApiStandIn.findText(window, "At sea") != null));
        assertEquals("At sea", last("photos.edit").params.get("caption"));
        // The edit carries the new caption and the id of the shown photo, 12.
        assertEquals("12", last("photos.edit").params.get("photo_id"));

        // A move is a removal from album 3, then an addition to album 4.
        viewer.onMenuItem(R.string.photo_viewer_move);
        // The album dialog opens only after photos.getAlbums answers, so the wait checks for an
        // AlertDialog other than the edit dialog.
        assertTrue(ApiStandIn.holds(() -> ShadowDialog.getLatestDialog() != edit && ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog albums = (AlertDialog) ShadowDialog.getLatestDialog();
        albums.getListView().performItemClick(null, 0, 0);
        assertTrue(ApiStandIn.holds(() -> broadcasts.size() == 2));
        assertEquals("4", last("photos.move").params.get("target_album_id"));
        // Broadcast 0 is the removal: album 3, photo 12.
        assertEquals(3, broadcasts.get(0).getIntExtra("aid", 0));
        assertEquals(12, broadcasts.get(0).getIntExtra("pid", 0));
        assertEquals(4, broadcasts.get(1).getIntExtra("aid", 0));
        // Broadcast 1 is the addition to album 4, and its photo already carries the edited
        // caption.
        assertEquals("At sea", ((Photo) broadcasts.get(1).getParcelableExtra("result")).text);
        assertTrue(!viewer.isShowing());

        // Back from Bob's profile to the photos, whose row opens the viewer again.
        activity.onBackPressed();
        assertTrue(ApiStandIn.holds(() -> ApiStandIn.findText(root, "First") != null));
        row(ApiStandIn.findText(root, "First")).performClick();
        PhotoViewer second = (PhotoViewer) ShadowDialog.getLatestDialog();
        // The viewer is opened again on "First", photo 11, and deletes it.
        second.onMenuItem(R.string.photo_viewer_delete);
        assertTrue(ApiStandIn.holds(() -> broadcasts.size() == 3));
        // The third broadcast is the removal from album 3; the move's two come before it.
        assertEquals("com.vkontakte.android.PHOTO_REMOVED", broadcasts.get(2).getAction());
        assertEquals(3, broadcasts.get(2).getIntExtra("aid", 0));
        assertEquals("11", last("photos.delete").params.get("photo_id"));
        assertTrue(!second.isShowing());
        // After the delete, the photo's row goes from the list.
        assertTrue(ApiStandIn.holds(() -> ApiStandIn.findText(root, "First") == null));
    }

    /**
     * The edit of photo 12 is sent, and the pager then moves to photo 11 before the answer comes;
     * the new caption must land on photo 12, not on whichever photo is shown.
     */
    @Test
    public void aCaptionSavedWhileSwipingAwayStaysOnTheEditedPhoto() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        PhotoViewer viewer = openSecondPhoto(activity, root);
        View window = viewer.getWindow().getDecorView();

        // The first photo is swiped to before the edit of the second answers.
        Photo second = PhotoViewer.getPhoto(viewer);
        viewer.onMenuItem(R.string.photo_viewer_edit_caption);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ApiStandIn.findText(edit.getWindow().getDecorView(), "Second")).setText("On deck");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Posted to the main looper, the page change runs while holds idles the looper, after the
        // save click and before the edit's answer is handled.
        new Handler(Looper.getMainLooper()).post(() -> viewer.pager.setCurrentItem(0));
        // The caption may land on the held photo object or on the one the viewer shows now, so
        // either is enough to end the wait.
        assertTrue(ApiStandIn.holds(() -> "On deck".equals(second.text) || "On deck".equals(PhotoViewer.getPhoto(viewer).text)));
        assertEquals("12", last("photos.edit").params.get("photo_id"));
        // The viewer still shows the first photo after the answer.
        assertTrue(ApiStandIn.findText(window, "First") != null);
        viewer.pager.setCurrentItem(1);
        // Going back to page 1 shows the saved caption on the edited photo.
        assertTrue(ApiStandIn.findText(window, "On deck") != null);
    }
}
