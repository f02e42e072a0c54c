/*
 * Opens a group chat's settings from its long tap in the dialog list, then walks its invite link:
 * fetched, copied to the clipboard, then reset to a new one. chatOption is shared with
 * ChatAttachmentHistoryTest, which picks the next option of the same chat's long tap.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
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

/** A chat's long tap in the dialog list opens its settings (title, members), and from there its invite link: shown, copied, reset. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * The conversation allows invites through acl.can_invite and has three members, matching the
     * three members getConversationMembers answers below.
     */
    private static final String CHAT = "{\"peer\":{\"id\":2000000003,\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Hikers\","
            + "\"members_count\":3,\"acl\":{\"can_invite\":true}}}";

    /** Opens "Messages" with the chat and picks the option of its long tap; the activity. */
    static MainActivity chatOption(ApiStandIn api, String chat, int option) throws Exception {
        // The list's one row shows the chat's title. The last message names peer 2000000003, so
        // callers pass a conversation with that peer for the row and its message to agree.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":" + chat + ","
                + "\"last_message\":{\"id\":40,\"peer_id\":2000000003,\"from_id\":8,\"date\":9000,\"text\":\"Up we go\"}}]}}");
        // setup().visible() runs the activity through its start-up and attaches its window, so
        // views can be found and clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Hikers") != null);
        ((View) ApiStandIn.findText(root, "Hikers").getParent()).performLongClick();
        // The long tap opens an options dialog. Option 0 opens the settings, as the test here
        // uses, and option 1 opens the attachments, as ChatAttachmentHistoryTest uses.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(options).clickOnItem(option);
        return activity;
    }

    @Test
    public void settingsLoadAndTheInviteLinkIsShownCopiedAndReset() throws Exception {
        api.answer("messages.getConversationsById.json", "{\"response\":{\"count\":1,\"items\":[" + CHAT + "]}}");
        api.answer("messages.getConversationMembers.json", "{\"response\":{\"count\":3,\"items\":[{\"member_id\":7},{\"member_id\":8},"
                + "{\"member_id\":9}],\"profiles\":[{\"id\":7,\"first_name\":\"Max\",\"last_name\":\"Ray\"},"
                + "{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"},{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Oak\"}]}}");
        // Numbered answers for the first and second getInviteLink calls: the first load shows abc,
        // and the reset's call gets xyz.
        api.answer("messages.getInviteLink.1.json", "{\"response\":{\"link\":\"https://example.org/join/abc\"}}");
        api.answer("messages.getInviteLink.2.json", "{\"response\":{\"link\":\"https://example.org/join/xyz\"}}");

        MainActivity activity = chatOption(api, CHAT, 0);
        View root = activity.getWindow().getDecorView();

        // The members' names come from getConversationMembers, so waiting on them makes sure the
        // settings finished loading before the header texts are checked.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Max Ray\nAnna Lee\nBob Oak"));
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Chat settings\nHikers\nMembers: 3\n"));

        ApiStandIn.findText(root, "Invite link").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "https://example.org/join/abc") != null);
        ApiStandIn.findText(root, "Copy link").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/join/abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());

        ApiStandIn.findText(root, "Reset link").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "https://example.org/join/xyz") != null);
        // A getInviteLink call for the chat's peer with reset=1 must have been sent.
        api.assertSent("messages.getInviteLink", "peer_id", "2000000003", "reset", "1");
    }
}
