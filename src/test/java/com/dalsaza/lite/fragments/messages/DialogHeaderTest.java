/*
 * Opens a one-message dialog with a user and checks the chat header: the last-seen line under the
 * peer's name, and the actions menu's Clear history. Clear history must call deleteConversation,
 * empty the chat and show a toast. openChat is also used by ChatInviteTest.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** A chat's header: the peer's last-seen line under the name, and the actions menu's "Clear history". */
@RunWith(RobolectricTestRunner.class)
public class DialogHeaderTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Opens "Messages" with a dialog with a user (each test its own: the engine's cache outlives a test) and taps it;
     * the chat's one message says text; extra adds the conversation's fields.
     */
    static View openChat(ApiStandIn api, int id, String profile, String text, String extra) throws Exception {
        // The list's row shows Last and the chat's history shows text, both as message id 12.
        // extra is pasted right after the peer object, so it must be empty or start with a comma.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":{\"peer\":{\"id\":" + id
                + ",\"type\":\"user\"}" + extra + "},\"last_message\":{\"id\":12,\"from_id\":" + id + ",\"date\":9000,\"text\":\"Last\"}}],"
                + "\"profiles\":[" + profile + "]}}");
        api.answer("messages.getHistory.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":12,\"peer_id\":" + id + ",\"from_id\":" + id
                + ",\"date\":9000,\"text\":\"" + text + "\"}],\"profiles\":[" + profile + "]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Last") != null);
        ((View) ApiStandIn.findText(root, "Last").getParent()).performClick();
        // Tapping the parent of the Last text opens the chat. The wait ends once the history's
        // text is shown.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, text) != null);
        return root;
    }

    @Test
    public void theHeaderShowsThePeersLastSeenLine() throws Exception {
        // A last seen 20 seconds before now, in seconds since the epoch, is recent enough for the
        // header to say last seen just now.
        long seen = System.currentTimeMillis() / 1000 - 20;
        View root = openChat(api, 131, "{\"id\":131,\"first_name\":\"Eva\",\"last_name\":\"Moss\",\"sex\":1,\"online\":0,\"last_seen\":{\"time\":" + seen + "}}", "See you", "");
        View header = root.findViewById(com.vk.im.ui.R.id.vkim_header_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(header, "last seen just now") != null);
        // The title view holds the profile's first and last name.
        assertEquals("Eva Moss", ((TextView) header.findViewById(com.vk.im.ui.R.id.vkim_header_title)).getText().toString());
    }

    @Test
    public void clearHistoryDeletesTheConversationAndEmptiesTheChat() throws Exception {
        View root = openChat(api, 132, "{\"id\":132,\"first_name\":\"Tom\",\"last_name\":\"Hart\",\"online\":1}", "See you", "");
        // last_deleted_id 12 matches the chat's only message.
        api.answer("messages.deleteConversation.json", "{\"response\":{\"last_deleted_id\":12}}");
        // A one-slot array carries the found row out of the lambda, which can capture only
        // effectively final locals.
        TextView[] row = new TextView[1];
        ApiStandIn.idleUntil(() -> {
            // Each try clicks the menu button again and runs the main looper, until the latest
            // popup window holds Clear history. No popup may exist before the first one shows,
            // hence the null check.
            root.findViewById(com.vk.im.ui.R.id.vkim_header_more).performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            row[0] = popup == null ? null : ApiStandIn.findText(popup.getContentView(), "Clear history");
            return row[0] != null;
        });
        row[0].performClick();
        // The chat's message disappearing is the sign that the history was cleared. The call and
        // the toast are checked after it.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "See you") == null);
        api.assertSent("messages.deleteConversation", "peer_id", "132");
        ApiStandIn.idleUntil(() -> "History cleared".equals(ShadowToast.getTextOfLatestToast()));
    }
}
