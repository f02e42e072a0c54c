/*
 * Checks what a chat shows above its messages: a pinned message and a conversation bar, each of
 * which its close button removes. It also checks the header's actions menu, whose rows hide and
 * show the pin, mute and unmute, leave and return, and open the chat settings. openChat registers
 * the list, conversation and history answers, opens Messages and taps the chat. It waits until the
 * pinned text appears. chooseAction opens the header menu, retrying until the wanted row is
 * listed, and taps that row. Each test uses its own chat id so that cached state from an earlier
 * test does not decide the result.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A chat's banners over the messages (the pinned message and the conversation's bar, each closed by its button) and its header's actions menu. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewBannersTest {
    /**
     * Shared by all tests in the class; answers registered by one test stay set for later tests.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /** A chat with a pinned message; each test has its own, as the engine's cache outlives a test. */
    private static String chat(int id, String title) {
        // The same fragment goes into both the list answer and the getConversationsById answer, so
        // the tapped chat and its loaded conversation agree on the title and the pin.
        return "{\"peer\":{\"id\":" + id + ",\"type\":\"chat\"},\"chat_settings\":{\"title\":\"" + title + "\","
                + "\"pinned_message\":{\"id\":40,\"from_id\":101,\"date\":9000,\"text\":\"Meeting at noon\"}}}";
    }

    /** Opens "Messages" with the chat and taps it; the chat's root view once the pinned message shows. */
    static View openChat(int id, String title) throws Exception {
        String chat = chat(id, title);
        // The list answer names the chat with its last message from Ann Lee, so the row can show
        // her name.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":" + chat
                + ",\"last_message\":{\"id\":41,\"from_id\":101,\"date\":9001,\"text\":\"Hi all\"}}],"
                + "\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("messages.getConversationsById.json", "{\"response\":{\"count\":1,\"items\":[" + chat + "]}}");
        // Only one history message, "Hi all"; it stays visible after the pinned banner closes, so
        // the tests can check that the chat itself remains.
        api.answer("messages.getHistory.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":41,\"peer_id\":" + id + ","
                + "\"from_id\":101,\"date\":9001,\"text\":\"Hi all\"}],\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        // Waits for the list row with the chat title before tapping it; the click goes to the row,
        // which is the parent of the title text.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, title) != null);
        ((View) ApiStandIn.findText(root, title).getParent()).performClick();
        // The chat counts as open only when the pinned text shows, so the tests start with the
        // banner on screen.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Meeting at noon") != null);
        return root;
    }

    @Test
    public void thePinnedMessageShowsAboveTheChatAndItsCloseButtonHidesIt() throws Exception {
        View root = openChat(2000000001, "Team");
        View banner = root.findViewById(com.vk.im.ui.R.id.pinned_msg_content);
        // The banner shows the pin's author, Ann Lee (from_id 101 in the profiles), inside
        // pinned_msg_content.
        assertNotNull(ApiStandIn.findText(banner, "Ann Lee"));
        root.findViewById(com.vk.im.ui.R.id.vkim_pinned_msg_close).performClick();
        // The close is checked by waiting for the pinned text to leave the whole window, not only
        // the banner view.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Meeting at noon") == null);
        assertFalse(ApiStandIn.texts(root).contains("Meeting at noon"));
        assertTrue(ApiStandIn.texts(root).contains("Hi all"));
    }

    @Test
    public void aConversationsBarShowsAboveTheChatAndItsCloseButtonDismissesIt() throws Exception {
        // The last argument is an extra JSON fragment carrying the bar's name, text and one
        // button; it is added to the conversation for user 135.
        View root = DialogHeaderTest.openChat(api, 135, "{\"id\":135,\"first_name\":\"Book\",\"last_name\":\"Shop\"}", "Welcome",
                ",\"bar\":{\"name\":\"Book Shop\",\"text\":\"Write to us about your order\",\"buttons\":[{\"text\":\"Orders\",\"layout\":\"primary\"}]}");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Write to us about your order") != null);
        View bar = root.findViewById(com.vk.im.ui.R.id.vkim_bar_content);
        assertNotNull(ApiStandIn.findText(bar, "Book Shop"));
        // The close button is looked up inside the bar's own content view.
        bar.findViewById(com.vk.im.ui.R.id.vkim_bar_close).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Write to us about your order") == null);
        // "Welcome" is still shown after the bar goes, so only the bar was removed.
        assertTrue(ApiStandIn.texts(root).contains("Welcome"));
    }

    /** Taps the header's actions button and the menu's row with that text, once the header's dialog lists it. */
    private static void chooseAction(View root, String text) throws Exception {
        // A one-element array lets the lambda hand the found row out to the code after the wait.
        TextView[] row = new TextView[1];
        // Each try opens the menu anew, because the menu can appear before the header's dialog has
        // loaded and then lack the row.
        ApiStandIn.idleUntil(() -> {
            // The popup shown before the click is kept, so a popup left over from earlier is not
            // taken for the new one.
            PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            root.findViewById(com.vk.im.ui.R.id.vkim_header_more).performClick();
            // Running the main looper lets the click actually show its popup before the popup is
            // read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // If no new popup appeared, or it is already closed, this try fails and the wait tries
            // again.
            if (popup == before || !popup.isShowing()) {
                return false;
            }
            row[0] = ApiStandIn.findText(popup.getContentView(), text);
            if (row[0] == null) {
                // A menu without the row is dismissed, so the next try opens a fresh one instead
                // of stacking popups.
                popup.dismiss();
            }
            return row[0] != null;
        });
        row[0].performClick();
        // Choosing a row must also close the menu.
        assertFalse(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theHeaderShowsTheChatAndItsMenuHidesAndShowsThePinnedMessageMutesLeavesAndOpensTheSettings() throws Exception {
        View root = openChat(2000000003, "Crew");
        // The header container shows the chat title, Crew.
        assertNotNull(ApiStandIn.findText(root.findViewById(com.vk.im.ui.R.id.vkim_header_container), "Crew"));
        // Hiding and then showing the pin checks that the menu offers the opposite action once
        // each one is done.
        chooseAction(root, "Hide pinned message");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Meeting at noon") == null);
        chooseAction(root, "Show pinned message");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Meeting at noon") != null);

        // Registered before the action, so the mute request gets a successful reply.
        api.answer("account.setSilenceMode.json", "{\"response\":1}");
        chooseAction(root, "Turn notifications off");
        ApiStandIn.idleUntil(() -> api.count("account.setSilenceMode") == 1);
        // Turning notifications off sends time -1 for the chat's peer; turning them on, below,
        // sends time 0.
        api.assertSent("account.setSilenceMode", "peer_id", "2000000003", "time", "-1");
        chooseAction(root, "Turn notifications on");
        ApiStandIn.idleUntil(() -> api.count("account.setSilenceMode") == 2);
        api.assertSent("account.setSilenceMode", "peer_id", "2000000003", "time", "0");

        api.answer("messages.removeChatUser.json", "{\"response\":1}");
        api.answer("messages.addChatUser.json", "{\"response\":1}");
        chooseAction(root, "Leave chat");
        ApiStandIn.idleUntil(() -> api.count("messages.removeChatUser") == 1);
        // For peer 2000000003, leaving sends chat_id 3 and member_id 7; returning sends the same
        // chat_id with user_id 7.
        api.assertSent("messages.removeChatUser", "chat_id", "3", "member_id", "7");
        chooseAction(root, "Return to chat");
        ApiStandIn.idleUntil(() -> api.count("messages.addChatUser") == 1);
        api.assertSent("messages.addChatUser", "chat_id", "3", "user_id", "7");

        // The members answer lets the settings screen load its member list once it opens.
        api.answer("messages.getConversationMembers.json", "{\"response\":{\"count\":1,\"items\":[{\"member_id\":7}],"
                + "\"profiles\":[{\"id\":7,\"first_name\":\"Max\",\"last_name\":\"Ray\"}]}}");
        chooseAction(root, "Chat settings");
        // The settings screen shows its title followed by the chat title.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Chat settings\nCrew"));
    }
}
