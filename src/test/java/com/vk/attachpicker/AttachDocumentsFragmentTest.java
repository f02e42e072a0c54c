/*
 * Tests the attach picker's fourth tab, the documents page, using AttachActivityTest's helpers to
 * register the media provider and open the picker. The first test answers execute.getDocTypes with
 * an all list and two types, one of them empty, and docs.search with two matches. It then checks
 * the tab headings, the owner id sent, that a search replaces the list, and that tapping a match
 * finishes with that document. The other two tests cover the empty page's upload buttons and the
 * upload header above search matches, each checking the MIME type of the intent that picks
 * content.
 */
package com.vk.attachpicker;

import static com.dalsaza.lite.ApiStandIn.findText;
import static com.dalsaza.lite.ApiStandIn.idleUntil;
import static com.dalsaza.lite.ApiStandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.Document;
import com.vk.upload.base.UploadJob;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The attach picker's documents tab: the pages by type from execute.getDocTypes, search through docs.search, a tap picks. */
@RunWith(RobolectricTestRunner.class)
public class AttachDocumentsFragmentTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Builds one document's JSON; the extension pdf and size 1024 are fixed. For example, doc(9,
     * 3, "Reports of others", 1) is a type 1 document owned by 3, the match that only the search
     * returns.
     */
    private static String doc(int id, int owner, String title, int type) {
        return "{\"id\":" + id + ",\"owner_id\":" + owner + ",\"title\":\"" + title + "\",\"ext\":\"pdf\",\"size\":1024,\"type\":" + type + "}";
    }

    @Test
    public void pagesSearchAndPick() throws Exception {
        AttachActivityTest.photos();
        // Text has one item and GIF none. The assertions expect a heading for Text and none for
        // GIF, so a type without documents gets no heading.
        api.answer("execute.getDocTypes.json", "{\"response\":{\"all\":{\"count\":2,\"items\":[" + doc(1, 7, "Report", 1) + "," + doc(2, 7, "Song", 5)
                + "]},\"types\":[{\"id\":1,\"name\":\"Text\",\"count\":1,\"items\":[" + doc(1, 7, "Report", 1) + "]},{\"id\":3,\"name\":\"GIF\",\"count\":0,\"items\":[]}]}}");
        api.answer("docs.search.json", "{\"response\":{\"count\":2,\"items\":[" + doc(1, 7, "Report", 1) + "," + doc(9, 3, "Reports of others", 1) + "]}}");
        Activity picker = AttachActivityTest.openPicker(api);
        ((TabLayout) picker.findViewById(R.id.attach_picker_tabs)).getTabAt(3).select();
        View root = picker.getWindow().getDecorView();
        // Song is only in the all list, so once it shows, the first page has been bound.
        idleUntil(() -> texts(root).contains("Song"));
        assertTrue(texts(root), texts(root).contains("All\nText\n"));
        assertTrue(!texts(root).contains("GIF"));
        // The request must carry owner_id 7, the same owner as the documents in the answer.
        api.assertSent("execute.getDocTypes", "owner_id", "7");

        ((EditText) picker.findViewById(R.id.attach_picker_search)).setText("rep");
        // Typing rep leads to docs.search with q rep from offset 0. The matches replace the all
        // list, so Song no longer shows.
        idleUntil(() -> texts(root).contains("Reports of others"));
        api.assertSent("docs.search", "q", "rep", "offset", "0");
        assertTrue(!texts(root).contains("Song"));

        // A failed-upload broadcast, sent with UploadJob.PERMISSION, has to reach the open picker
        // and raise a toast.
        picker.sendBroadcast(new Intent(UploadJob.ACTION_FAILED), UploadJob.PERMISSION);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        ((View) findText(root, "Reports of others").getParent().getParent()).performClick();
        // Tapping the title's grandparent, the row, finishes the picker with the document
        // parcelled under document; id 9 shows it is the search match.
        assertTrue(picker.isFinishing());
        Document picked = shadowOf(picker).getResultIntent().getParcelableExtra("document");
        assertEquals(9, picked.id);
    }

    /** Also: the card draws the theme's modal_card_background. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherAppsFileComesBackAsTheDocuments() throws Exception {
        AttachActivityTest.photos();
        // With empty all and types lists, the page shows its upload buttons instead of documents.
        api.answer("execute.getDocTypes.json", "{\"response\":{\"all\":{\"count\":0,\"items\":[]},\"types\":[]}}");
        Activity picker = AttachActivityTest.openPicker(api);
        ((TabLayout) picker.findViewById(R.id.attach_picker_tabs)).getTabAt(3).select();
        View root = picker.getWindow().getDecorView();
        idleUntil(() -> findText(root, "Upload a photo") != null && findText(root, "Upload a file") != null);
        // The card's background is drawn into an 8 by 8 bitmap and the centre pixel is read;
        // native graphics mode is what makes the drawing produce real pixels.
        Bitmap card = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Drawable background = picker.findViewById(R.id.attach_documents_card).getBackground();
        background.setBounds(0, 0, 8, 8);
        background.draw(new Canvas(card));
        assertEquals(Color.WHITE, card.getPixel(4, 4));
        findText(root, "Upload a photo").performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://files/4")));
        assertTrue(picker.isFinishing());
        assertEquals("[content://files/4]", shadowOf(picker).getResultIntent().getParcelableArrayListExtra("documents").toString());
    }

    /** The search's matches have the buttons header above them: its "Upload a file" picks a file in another app. */
    @Test
    public void searchHeaderUploadsAFile() throws Exception {
        AttachActivityTest.photos();
        // One own document and one search match, so the header can be checked to sit directly
        // above the match in the laid-out text.
        api.answer("execute.getDocTypes.json", "{\"response\":{\"all\":{\"count\":1,\"items\":[" + doc(1, 7, "Report", 1) + "]},\"types\":[]}}");
        api.answer("docs.search.json", "{\"response\":{\"count\":1,\"items\":[" + doc(9, 3, "Reports of others", 1) + "]}}");
        Activity picker = AttachActivityTest.openPicker(api);
        ((TabLayout) picker.findViewById(R.id.attach_picker_tabs)).getTabAt(3).select();
        View root = picker.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("Report"));
        ((EditText) picker.findViewById(R.id.attach_picker_search)).setText("rep");
        idleUntil(() -> texts(root).contains("Reports of others"));
        assertTrue(texts(root), texts(root).contains("Upload a file\nReports of others"));
        findText(root, "Upload a file").performClick();
        assertEquals("*/*", shadowOf(picker).getNextStartedActivityForResult().intent.getType());
    }
}
