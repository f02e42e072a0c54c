package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** A chat opened from the dialog list: its history from the server, and a message sent from the write bar. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewFragmentTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /** Opens "Messages" with one dialog with user 101 and taps it; the chat's root view. */
    static View openChat(String history) throws Exception {
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":{\"peer\":{\"id\":101,"
                + "\"type\":\"user\"},\"in_read\":11},\"last_message\":{\"id\":12,\"from_id\":101,\"date\":9000,\"text\":\"Last\"}}],"
                + "\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("messages.getHistory.json", history);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Ann Lee") != null);
        ((View) ApiStandIn.findText(root, "Ann Lee").getParent()).performClick();
        ApiStandIn.idleUntil(() -> root.findViewById(com.vk.im.ui.R.id.vkim_msg_list) != null);
        return root;
    }

    static String msg(int id, int from, String text) {
        return "{\"id\":" + id + ",\"peer_id\":101,\"from_id\":" + from + ",\"date\":" + (8000 + id) + ",\"text\":\"" + text + "\""
                + (from == 7 ? ",\"out\":1" : "") + "}";
    }

    @Test
    public void tappingADialogShowsItsHistoryAndTheMarkAboveTheUnread() throws Exception {
        View root = openChat("{\"response\":{\"count\":3,\"items\":[" + msg(12, 101, "How are you?") + "," + msg(11, 7, "Hi Ann")
                + "," + msg(10, 101, "Hello") + "],\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},"
                + "{\"id\":7,\"first_name\":\"Me\",\"last_name\":\"Self\"}]}}");
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("How are you?"));
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Ann Lee\nHello\nMe Self\nHi Ann\nUnread messages\nAnn Lee\nHow are you?\n"));
        assertEquals("101", api.lastCall("messages.getHistory").get("peer_id"));
    }

    @Test
    public void aMessageSentFromTheWriteBarShowsWhileSendingAndReachesTheServer() throws Exception {
        api.answer("messages.send.json", "{\"response\":13}");
        View root = openChat("{\"response\":{\"count\":1,\"items\":[" + msg(10, 101, "Hello") + "]}}");
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Hello"));
        EditText edit = root.findViewById(com.vk.im.ui.R.id.writebar_edit);
        edit.setText("See you soon");
        root.findViewById(com.vk.im.ui.R.id.vkim_send).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "See you soon") != null);
        assertEquals("", edit.getText().toString());
        ApiStandIn.idleUntil(() -> api.count("messages.send") == 1);
        api.assertSent("messages.send", "peer_id", "101", "message", "See you soon");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Sending…") == null);
        RecyclerView list = root.findViewById(com.vk.im.ui.R.id.vkim_msg_list);
        assertNotNull(list.getAdapter());
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
