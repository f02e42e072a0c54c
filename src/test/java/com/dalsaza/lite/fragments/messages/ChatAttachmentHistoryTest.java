package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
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
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page)).onRefresh();
    }

    @Test
    public void tabsLoadTheirPagesADocumentOpensAndALinkIsCopied() throws Exception {
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":{\"peer\":{\"id\":2000000003,"
                + "\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Hikers\"}},\"last_message\":{\"id\":40,\"peer_id\":2000000003,"
                + "\"from_id\":8,\"date\":9000,\"text\":\"Up we go\"}}]}}");
        api.answer("messages.getHistoryAttachments.json", "{\"response\":{\"items\":[]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Hikers") != null);
        ((View) ApiStandIn.findText(root, "Hikers").getParent()).performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(options).clickOnItem(1);

        ApiStandIn.idleUntil(() -> api.count("messages.getHistoryAttachments") == 5);
        Set<String> types = api.calls("messages.getHistoryAttachments").stream().map(c -> c.params.get("media_type")).collect(Collectors.toSet());
        assertEquals(Set.of("photo", "video", "audio", "doc", "link"), types);
        assertEquals("2000000003", api.lastCall("messages.getHistoryAttachments").get("peer_id"));
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Attachments\nPhotos\nVideos\nAudio\nDocuments\nLinks\n"));

        ViewPager pager = root.findViewById(R.id.vkim_viewpager);
        api.answer("messages.getHistoryAttachments.json", "{\"response\":{\"items\":[{\"message_id\":41,\"attachment\":{\"type\":\"doc\","
                + "\"doc\":{\"id\":1,\"owner_id\":8,\"title\":\"Route.pdf\",\"ext\":\"pdf\",\"url\":\"https://example.org/route.pdf\"}}}]}}");
        pager.setCurrentItem(3);
        refresh(pager.getChildAt(3));
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Route.pdf") != null);
        ApiStandIn.findText(root, "Route.pdf").performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/route.pdf", opened.getDataString());

        api.answer("messages.getHistoryAttachments.json", "{\"response\":{\"items\":[{\"message_id\":42,\"attachment\":{\"type\":\"link\","
                + "\"link\":{\"url\":\"https://example.org/trail\",\"title\":\"Trail map\"}}}]}}");
        pager.setCurrentItem(4);
        refresh(pager.getChildAt(4));
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Trail map") != null);
        ((View) ApiStandIn.findText(root, "Trail map").getParent().getParent()).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/trail", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
    }
}
