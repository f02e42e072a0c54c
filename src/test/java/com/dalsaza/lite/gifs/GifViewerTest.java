package com.dalsaza.lite.gifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/** A GIF in the documents opens in the GIF viewer: it plays, is added to the user's documents, shared and saved. */
@RunWith(RobolectricTestRunner.class)
public class GifViewerTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @Test
    public void gifDocumentOpensAndIsAddedSharedAndSaved() throws Exception {
        api.answer("docs.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":3,\"owner_id\":7,\"title\":\"Cat\",\"ext\":\"gif\","
                + "\"size\":4096,\"url\":\"" + api.server.url() + "/files/cat.gif\",\"access_key\":\"k3\"}]}}");
        api.answer("docs.add.json", "{\"response\":11}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The GIF was fetched before: the viewer plays it from the cache.
        Bitmap frame = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        // The try block closes the stream before the viewer can read the file.
        try (OutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "gif_7_3.gif"))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.documents_open));
        View list = activity.getWindow().getDecorView();
        // The title's text view sits two levels inside the clickable row, hence the two getParent
        // calls.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(list, "Cat") != null);
        ((View) ApiStandIn.findText(list, "Cat").getParent().getParent()).performClick();

        // The viewer is a separate window, not part of the activity's decor view, so it is taken
        // as the last view the window manager holds.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        View viewer = windows.get(windows.size() - 1);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // Once the animation is ready, the toolbar offers to save it.
        ApiStandIn.idleUntil(() -> toolbar.getMenu().size() == 1);
        // The single menu item is the save action; its id is read from the item, not a resource
        // constant.
        assertEquals("Save to device", toolbar.getMenu().getItem(0).getTitle().toString());

        // Adding sends docs.add with the owner, id and access key of the document and confirms
        // with a toast.
        viewer.findViewById(R.id.add).performClick();
        ApiStandIn.idleUntil(() -> "Added to your documents".equals(ShadowToast.getTextOfLatestToast()));
        api.assertSent("docs.add", "owner_id", "7", "doc_id", "3", "access_key", "k3");
        // After a successful add the button is no longer clickable.
        assertTrue(!viewer.findViewById(R.id.add).isClickable());

        // Share starts a chooser; the real send intent travels inside it as EXTRA_INTENT, with
        // text "title: URL".
        viewer.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Cat: " + api.server.url() + "/files/cat.gif", send.getStringExtra(Intent.EXTRA_TEXT));

        // Saving needs the storage: it is asked for first.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        // Idling the main looper runs the posted work before the permission request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a permission request as an activity started for result, with the
        // permission names in an extra.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        // Back on the viewer's window closes it, removing that window from the window manager.
        viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().contains(viewer));
    }

    @Test
    public void aGifThatFailsToLoadOffersARetry() throws Exception {
        api.answer("docs.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":4,\"owner_id\":7,\"title\":\"Dog\",\"ext\":\"gif\","
                + "\"size\":4096,\"url\":\"" + api.server.url() + "/files/dog.gif\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.documents_open));
        View list = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(list, "Dog") != null);
        ((View) ApiStandIn.findText(list, "Dog").getParent().getParent()).performClick();

        // The file server has no such file: the spinner gives way to the retry overlay.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The viewer is again the last window added.
        View viewer = windows.get(windows.size() - 1);
        ApiStandIn.idleUntil(() -> viewer.findViewById(R.id.overlayView).getVisibility() == View.VISIBLE);
        // The spinner must be gone, not just covered, once the overlay shows.
        assertEquals(View.GONE, viewer.findViewById(R.id.progressBar).getVisibility());
    }
}
