/*
 * Opens a chat with bot 134 through DialogHeaderTest.openChat, passing a message whose keyboard
 * has two rows: Yes and No, then Maybe later. The test checks how the GridLayoutManager spreads
 * the buttons over columns. It also checks that tapping Yes sends messages.send with its label and
 * that the one-time keyboard is hidden afterwards.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bot's keyboard in a chat: its rows share the columns, a text button sends its text, a one-time keyboard then goes. */
@RunWith(RobolectricTestRunner.class)
public class BotKeyboardTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void theKeyboardShowsItsRowsAndAButtonSendsItsTextOnce() throws Exception {
        // Starts with a comma because it is a field joined onto the message object openChat
        // builds; one_time is true and author_id is -5.
        String keyboard = ",\"keyboard\":{\"one_time\":true,\"author_id\":-5,\"buttons\":["
                + "[{\"action\":{\"type\":\"text\",\"label\":\"Yes\"},\"color\":\"positive\"},{\"action\":{\"type\":\"text\",\"label\":\"No\"},\"color\":\"negative\"}],"
                + "[{\"action\":{\"type\":\"text\",\"label\":\"Maybe later\"}}]]}";
        View root = DialogHeaderTest.openChat(api, 134, "{\"id\":134,\"first_name\":\"Bot\",\"last_name\":\"Helper\"}", "Ready?", keyboard);
        RecyclerView board = root.findViewById(com.vk.im.ui.R.id.vkim_bot_keyboard);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(board, "Maybe later") != null);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) board.getLayoutManager()).getSpanSizeLookup();
        // Two columns for the two-button row: "Yes" at position 0 takes one span, and "Maybe
        // later" at position 2, alone in its row, takes both.
        assertEquals(2, ((GridLayoutManager) board.getLayoutManager()).getSpanCount());
        assertEquals(1, spans.getSpanSize(0));
        assertEquals(2, spans.getSpanSize(2));

        // The send answer is registered only now, just before the tap.
        api.answer("messages.send.json", "{\"response\":77}");
        ApiStandIn.findText(board, "Yes").performClick();
        ApiStandIn.idleUntil(() -> api.count("messages.send") == 1);
        api.assertSent("messages.send", "peer_id", "134", "message", "Yes");
        // With one_time set, the keyboard view goes GONE after the button's message is sent.
        ApiStandIn.idleUntil(() -> board.getVisibility() == View.GONE);
    }
}
