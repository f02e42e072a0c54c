/*
 * Opens Documents from the main menu against a scripted docs.get answer that each test sets for
 * itself. The first test checks the rendered rows, that a row tap starts an ACTION_VIEW of the
 * document's url, and that the download button queues it with the system DownloadManager under a
 * file-safe title. The second test checks that a document with an empty title and a url ending in
 * a slash still queues a download.
 */
package com.vk.documents.list;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.ApiStandIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDownloadManager;

/** "Documents" from MainActivity's menu: the list from docs.get; a tap opens a document, download enqueues it. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsListFragmentTest {
    /**
     * A class rule, so one api object serves both tests; each test sets its own docs.get answer
     * before opening the screen.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /** Starts the app and opens "Documents" from its menu. */
    private static MainActivity openDocuments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.documents_open));
        return activity;
    }

    @Test
    public void listOpensAndDownloadsDocuments() throws Exception {
        api.answer("docs.get.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":1,\"owner_id\":7,\"title\":\"Report\",\"ext\":\"pdf\","
                + "\"size\":2048,\"url\":\"http://docs/report.pdf\"},{\"id\":2,\"owner_id\":7,\"title\":\"a/b\",\"ext\":\"txt\",\"url\":\"http://docs/ab.txt\"}]}}");
        MainActivity activity = openDocuments();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("Report"));
        // The size of 2048 bytes shows as 2 KB, a document with no size shows 0 KB, and the
        // extension is upper-cased.
        assertEquals("Documents\nReport\nPDF, 2 KB\nDownload\na/b\nTXT, 0 KB\nDownload\n", texts(root));
        api.assertSent("docs.get", "owner_id", "7");

        ((View) findText(root, "Report").getParent().getParent()).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://docs/report.pdf", opened.getDataString());

        View secondRow = (View) findText(root, "a/b").getParent().getParent();
        secondRow.findViewById(R.id.documents_download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("http://docs/ab.txt", request.getUri().toString());
        // The slash in the title a/b becomes an underscore in the download title.
        assertEquals("a_b", request.getTitle().toString());
    }

    @Test
    public void untitledDocumentWithoutAFileNameInItsUrlDownloads() throws Exception {
        api.answer("docs.get.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":3,\"owner_id\":7,\"title\":\"\",\"ext\":\"pdf\","
                + "\"url\":\"http://docs/\"}]}}");
        MainActivity activity = openDocuments();
        View root = activity.getWindow().getDecorView();
        // With an empty title there is no text to wait for, so the wait is on the download button
        // instead.
        idleUntil(() -> root.findViewById(R.id.documents_download) != null);
        root.findViewById(R.id.documents_download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://docs/", shadowOf(downloads.getRequest(0)).getUri().toString());
    }
}
