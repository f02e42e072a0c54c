/*
 * Tests the attach picker opened from the Documents screen and provides helpers that other picker
 * tests reuse. photos() grants storage read permission and registers MediaStoreStandIn for the
 * media authority; openPicker() goes from MainActivity to the AttachActivity that the Documents
 * screen starts. MediaStoreStandIn keeps its rows, video rows and files in static fields, so what
 * one test sets is still there for later queries until photos() or a test replaces it. The tests
 * check the gallery's albums, its one-time tooltip and a tap that returns the pick, picking
 * through another app, and the poll and graffiti tabs.
 */
package com.vk.attachpicker;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.attachpicker.fragment.GalleryFragment;
import com.vk.mediastore.system.MediaStoreEntry;
import com.vk.navigation.NavigatorKeys;
import com.vk.poll.fragments.PollEditorFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The attach picker from "Documents": the gallery tab lists the media store and returns a pick; poll and graffiti tabs. */
@RunWith(RobolectricTestRunner.class)
public class AttachActivityTest {
    /**
     * Answers the calls made while the Documents screen and the picker load; openPicker registers
     * the docs.get answer on the instance it is given.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /** The device's photos as the media store's provider answers them: rows of id, bucket id, bucket name and date taken. */
    public static void photos(Object[]... rows) {
        // The gallery reads the media store only with READ_EXTERNAL_STORAGE granted, so the
        // permission is set before the provider is registered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaStoreStandIn.rows = rows;
        MediaStoreStandIn.videoRows = new Object[0][];
        // Registers a provider under the media authority whose content URIs the gallery queries.
        // The rows are static, so the new instance sees what was just set.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Each row's values are in the order the gallery's projection asks for; photos() must run
         * before any photo query, because the loop below reads this array directly.
         */
        static Object[][] rows;
        /** The videos' rows, as the photos' (set after photos(), which empties them). */
        public static Object[][] videoRows = new Object[0][];
        /** The photo files by their uri's last segment, such as "11". */
        public static final java.util.Map<String, java.io.File> files = new java.util.HashMap<>();

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Looks a file up by the URI's last segment, so any URI ending in 11 opens the file
            // stored under 11. An unknown segment throws FileNotFoundException, as a missing file
            // would.
            java.io.File file = files.get(uri.getLastPathSegment());
            if (file == null) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are whatever projection the caller passes, and rows are added
            // as given, so each row needs as many values as the projection has columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the two collection URIs list rows: images get rows and videos get videoRows.
            // Any other URI whose last segment names a stored file gets one row holding that
            // file's path, and anything else gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                for (Object[] row : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? rows : videoRows) {
                    cursor.addRow(row);
                }
            } else if (files.containsKey(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{files.get(uri.getLastPathSegment()).getPath()});
            }
            return cursor;
        }

        /**
         * Reports no MIME type; inserts, deletes and updates change nothing and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the picker as the Documents screen's "Attach" does, with the test class's API stand-in answering. */
    public static Activity openPicker(ApiStandIn api) throws Exception {
        // The Documents screen loads its list when it opens; an empty docs.get answer lets it
        // settle before its toolbar action is used.
        api.answer("docs.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.onOptionsItemSelected(new RoboMenuItem(R.string.documents_open));
        // Running the main looper's queue commits the fragment transaction, so the Documents
        // toolbar and its attach action are in place.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is not built directly: the test takes the intent the Documents screen started
        // and builds AttachActivity from that, so any extras the screen adds reach the picker.
        Toolbar(main).getMenu().performIdentifierAction(R.string.attach_picker_open, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AttachActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AttachActivity.class, intent).setup().visible().get();
    }

    /**
     * Finds the R.id.toolbar view in the given activity.
     */
    private static android.support.v7.widget.Toolbar Toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    @Test
    public void galleryListsAlbumsAndReturnsThePick() throws Exception {
        // Three photos in two buckets: Camera holds 11 and 13 (dates 100 and 200), and Screens
        // holds 12 (date 300).
        photos(new Object[]{11L, 1, "Camera", 100L}, new Object[]{12L, 2, "Screens", 300L}, new Object[]{13L, 1, "Camera", 200L});
        Activity picker = openPicker(api);
        Spinner albums = picker.findViewById(R.id.attach_gallery_albums);
        idleUntil(() -> albums.getAdapter().getCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            names.append(((android.widget.TextView) albums.getAdapter().getView(i, null, albums)).getText()).append('\n');
        }
        // The combined entry comes first, then Screens, whose only photo has the latest date
        // (300), then Camera; the two entries for picking in another app close the list.
        assertEquals("All photos and videos\nScreens\nCamera\nPhoto from another app\nVideo from another app\n", names.toString());
        // The long-press tooltip shows the first time the gallery has photos, and only then.
        View tooltip = picker.findViewById(R.id.attach_gallery_tooltip);
        // The tooltip appears after a delay, so the looper is run 400 ms ahead. Once it has shown,
        // TooltipController no longer reports a first show for gallery_edit.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertEquals(View.VISIBLE, tooltip.getVisibility());
        assertEquals(false, com.vk.attachpicker.util.TooltipController.isFirstShow("gallery_edit"));

        RecyclerView grid = picker.findViewById(R.id.attach_gallery_list);
        idleUntil(() -> grid.getChildCount() == 3);
        // Position 2 is Camera in the list above, so the grid drops to that bucket's two photos,
        // and child 1 is expected to be photo 11.
        albums.setSelection(2);
        idleUntil(() -> grid.getChildCount() == 2);
        // A plain tap picks the cell. The picker finishes with RESULT_OK and one entry in an
        // ArrayList under GalleryFragment.RESULT_MEDIA.
        grid.getChildAt(1).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<MediaStoreEntry> media = shadow.getResultIntent().getParcelableArrayListExtra(GalleryFragment.RESULT_MEDIA);
        assertEquals(1, media.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/11", media.get(0).getUri().toString());
    }

    @Test
    public void anotherAppsPhotoComesBackAsTheResult() throws Exception {
        // One photo in one bucket gives four spinner entries (all, Camera and the two other-app
        // entries), so position 2 is Photo from another app.
        photos(new Object[]{11L, 1, "Camera", 100L});
        Activity picker = openPicker(api);
        Spinner albums = picker.findViewById(R.id.attach_gallery_albums);
        idleUntil(() -> albums.getAdapter().getCount() == 4);
        albums.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The other-app entry starts an intent whose EXTRA_INTENT wraps an ACTION_GET_CONTENT
        // intent, and the spinner returns to position 0.
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(0, albums.getSelectedItemPosition());

        Intent chosen = new Intent().setData(Uri.parse("content://other/7"));
        // The URI chosen in the other app becomes the picker's result data unchanged.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, chosen);
        assertTrue(picker.isFinishing());
        assertEquals("content://other/7", shadowOf(picker).getResultIntent().getDataString());
    }

    @Test
    public void pollAndGraffitiTabsOpenTheirScreens() throws Exception {
        // No photos; this test only needs the media provider registered.
        photos();
        Activity picker = openPicker(api);
        TabLayout tabs = picker.findViewById(R.id.attach_picker_tabs);
        // Tab 1 holds the poll entry and tab 2 the graffiti entry.
        tabs.getTabAt(1).select();
        View root = picker.getWindow().getDecorView();
        findText(root, "Create a poll").performClick();
        ShadowActivity.IntentForResult poll = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(PollEditorFragment.class, poll.intent.getSerializableExtra(NavigatorKeys.FRAGMENT_CLASS));
        // Only the low 16 bits are compared, because a request started from a fragment carries the
        // fragment's index in the bits above them.
        assertEquals(31, poll.requestCode & 0xffff);

        tabs.getTabAt(2).select();
        findText(root, "Draw a graffiti").performClick();
        ShadowActivity.IntentForResult graffiti = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(GraffitiActivity.class.getName(), graffiti.intent.getComponent().getClassName());
        // The graffiti screen is built from the very intent the picker started. Its Send writes a
        // non-empty file and returns the path under graffiti_file.
        Activity drawing = Robolectric.buildActivity(GraffitiActivity.class, graffiti.intent).setup().visible().get();
        findText(drawing.getWindow().getDecorView(), "Send").performClick();
        Intent drawn = shadowOf(drawing).getResultIntent();
        assertTrue(new java.io.File(drawn.getStringExtra("graffiti_file")).length() > 0);

        // The picker passes that path on unchanged in its own result and finishes.
        shadowOf(picker).receiveResult(graffiti.intent, Activity.RESULT_OK, drawn);
        assertTrue(picker.isFinishing());
        assertEquals(drawn.getStringExtra("graffiti_file"), shadowOf(picker).getResultIntent().getStringExtra("graffiti_file"));
    }
}
