/*
 * Drives the attachments screen of one group chat through a Robolectric activity against the
 * ApiStandIn server rule, which both tests share. Each test opens the chat's second long-tap
 * option through ChatSettingsTest.chatOption and waits for the five tabs' first loads. It then
 * queues the next answers and pulls one tab's list with refresh, so that tab asks again. The
 * documents tab pages on and opens a tapped document in a view intent, the links tab copies a link
 * on long tap, and the audio tab marks a tapped track.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.stream.Collectors;

/** A dialog's attachments: five tabs, each asking messages.getHistoryAttachments for its media type; a document opens, a link is copied. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentHistoryTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /** Pulls the tab's list down, as a swipe does. */
    private static void refresh(View page) throws Exception {
        // mListener is SwipeRefreshLayout's private field for its listener. Reading it by
        // reflection and calling onRefresh runs the tab's reload without a touch gesture.
        // getDeclaredField throws if the field is absent, and an unset listener reads as null, so
        // the call fails.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page)).onRefresh();
    }

    private static String doc(int msgId, String title, String ext) {
        return "{\"message_id\":" + msgId + ",\"attachment\":{\"type\":\"doc\",\"doc\":{\"id\":" + msgId + ",\"owner_id\":8,"
                + "\"title\":\"" + title + "\",\"ext\":\"" + ext + "\",\"url\":\"https://example.org/" + title + "\"}}}";
    }

    @Test
    public void tabsLoadTheirPagesADocumentOpensAndALinkIsCopied() throws Exception {
        // An empty items list for every tab's first load, so the five first calls succeed with
        // nothing to show.
        api.answer("messages.getHistoryAttachments.json", "{\"response\":{\"items\":[]}}");
        MainActivity activity = ChatSettingsTest.chatOption(api, "{\"peer\":{\"id\":2000000003,\"type\":\"chat\"},"
                + "\"chat_settings\":{\"title\":\"Hikers\"}}", 1);
        View root = activity.getWindow().getDecorView();

        // Each of the five tabs asks once on opening, so the test waits for five calls and reads
        // their media_type values as a set, which ignores their order.
        ApiStandIn.idleUntil(() -> api.count("messages.getHistoryAttachments") == 5);
        Set<String> types = api.calls("messages.getHistoryAttachments").stream().map(c -> c.params.get("media_type")).collect(Collectors.toSet());
        assertEquals(Set.of("photo", "video", "audio", "doc", "link"), types);
        // peer_id is the peer id of the conversation handed to chatOption.
        assertEquals("2000000003", api.lastCall("messages.getHistoryAttachments").get("peer_id"));
        String texts = ApiStandIn.texts(root);
        // The tab titles follow the screen title in tab order, which gives the pager indexes used
        // below: 2 for audio, 3 for documents, 4 for links.
        assertTrue(texts, texts.contains("Attachments\nPhotos\nVideos\nAudio\nDocuments\nLinks\n"));

        ViewPager pager = root.findViewById(R.id.vkim_viewpager);
        // The documents' first page names the next one, which comes as the list nears its end.
        api.answer("messages.getHistoryAttachments.6.json", "{\"response\":{\"items\":[" + doc(41, "Map.png", "png") + "],\"next_from\":\"p2\"}}");
        // The answers numbered 6 and 7 serve the sixth and seventh calls, after the five first
        // loads. The refresh gets Map.png with next_from p2, and the scroll's follow-up gets
        // Route.pdf with no next_from.
        api.answer("messages.getHistoryAttachments.7.json", "{\"response\":{\"items\":[" + doc(40, "Route.pdf", "pdf") + "]}}");
        // getChildAt(3) relies on the pager holding the five pages as children in tab order.
        pager.setCurrentItem(3);
        refresh(pager.getChildAt(3));
        // The one-pixel scroll is made only once the first page is shown, so the list sees its end
        // near and asks for the page that next_from names.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Map.png") != null);
        ((RecyclerView) pager.getChildAt(3).findViewById(R.id.vkim_list)).scrollBy(0, 1);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Route.pdf") != null);
        // start_from carries the first page's next_from, p2, and media_type is still doc, so the
        // follow-up is the documents tab's own next page.
        assertEquals("p2", api.lastCall("messages.getHistoryAttachments").get("start_from"));
        assertEquals("doc", api.lastCall("messages.getHistoryAttachments").get("media_type"));
        ApiStandIn.findText(root, "Route.pdf").performClick();
        // Robolectric records started activities instead of launching them, so the tap must have
        // asked for ACTION_VIEW on the document's url.
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/Route.pdf", opened.getDataString());

        // An unnumbered answer for the links tab's refresh: one link titled Trail map.
        api.answer("messages.getHistoryAttachments.json", "{\"response\":{\"items\":[{\"message_id\":42,\"attachment\":{\"type\":\"link\","
                + "\"link\":{\"url\":\"https://example.org/trail\",\"title\":\"Trail map\"}}}]}}");
        pager.setCurrentItem(4);
        refresh(pager.getChildAt(4));
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Trail map") != null);
        ((View) ApiStandIn.findText(root, "Trail map").getParent().getParent()).performLongClick();
        // The long tap goes to the row two levels above the title's text view. It must put the
        // link's url, not its title, on the clipboard and show the Link copied toast.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/trail", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAudioTabListsTheTracksAndATapMarksOne() throws Exception {
        api.answer("messages.getHistoryAttachments.json", "{\"response\":{\"items\":[]}}");
        // Calls from the earlier test on the same class rule are counted too, so the wait below
        // adds five to the count taken here.
        int before = api.count("messages.getHistoryAttachments");
        MainActivity activity = ChatSettingsTest.chatOption(api, "{\"peer\":{\"id\":2000000003,\"type\":\"chat\"},"
                + "\"chat_settings\":{\"title\":\"Hikers\"}}", 1);
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> api.count("messages.getHistoryAttachments") == before + 5);

        // The audio row's text joins artist and title with an em dash, giving Nina — Road Song.
        api.answer("messages.getHistoryAttachments.json", "{\"response\":{\"items\":[{\"message_id\":51,\"attachment\":{\"type\":\"audio\","
                + "\"audio\":{\"id\":5,\"owner_id\":8,\"artist\":\"Nina\",\"title\":\"Road Song\",\"duration\":200}}}]}}");
        ViewPager pager = root.findViewById(R.id.vkim_viewpager);
        pager.setCurrentItem(2);
        refresh(pager.getChildAt(2));
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Nina — Road Song") != null);
        ApiStandIn.findText(root, "Nina — Road Song").performClick();
        // After the tap, the same track's text gains a leading ▶, which is how the list shows the
        // marked track.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "▶ Nina — Road Song") != null);
    }
}
