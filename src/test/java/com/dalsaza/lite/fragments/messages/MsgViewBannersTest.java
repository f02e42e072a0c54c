package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

/** A chat's pinned-message banner (shown over the messages, hidden by its close button) and its header's actions menu. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewBannersTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    private static final String CHAT = "{\"peer\":{\"id\":2000000001,\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Team\","
            + "\"pinned_message\":{\"id\":40,\"from_id\":101,\"date\":9000,\"text\":\"Meeting at noon\"}}}";

    /** Opens "Messages" with the chat "Team" and taps it; the chat's root view once the pinned message shows. */
    static View openTeamChat() throws Exception {
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":" + CHAT
                + ",\"last_message\":{\"id\":41,\"from_id\":101,\"date\":9001,\"text\":\"Hi all\"}}],"
                + "\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("messages.getConversationsById.json", "{\"response\":{\"count\":1,\"items\":[" + CHAT + "]}}");
        api.answer("messages.getHistory.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":41,\"peer_id\":2000000001,"
                + "\"from_id\":101,\"date\":9001,\"text\":\"Hi all\"}],\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Team") != null);
        ((View) ApiStandIn.findText(root, "Team").getParent()).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Meeting at noon") != null);
        return root;
    }

    @Test
    public void thePinnedMessageShowsAboveTheChatAndItsCloseButtonHidesIt() throws Exception {
        View root = openTeamChat();
        View banner = root.findViewById(com.vk.im.ui.R.id.pinned_msg_content);
        assertNotNull(ApiStandIn.findText(banner, "Ann Lee"));
        root.findViewById(com.vk.im.ui.R.id.vkim_pinned_msg_close).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Meeting at noon") == null);
        assertFalse(ApiStandIn.texts(root).contains("Meeting at noon"));
        assertTrue(ApiStandIn.texts(root).contains("Hi all"));
    }

    /** Taps the header's actions button and the menu's row with that text. */
    private static void chooseAction(View root, String text) throws Exception {
        root.findViewById(com.vk.im.ui.R.id.vkim_header_more).performClick();
        ApiStandIn.idleUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView row = ApiStandIn.findText(popup.getContentView(), text);
        assertNotNull(ApiStandIn.texts(popup.getContentView()), row);
        row.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void theHeaderShowsTheChatAndItsMenuHidesAndShowsThePinnedMessage() throws Exception {
        View root = openTeamChat();
        assertNotNull(ApiStandIn.findText(root.findViewById(com.vk.im.ui.R.id.vkim_header_container), "Team"));
        chooseAction(root, "Hide pinned message");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Meeting at noon") == null);
        chooseAction(root, "Show pinned message");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Meeting at noon") != null);
    }
}
