/*
 * Loads three dialogs into the dialog list and checks, in one text dump, the sender prefix that
 * each row puts before its latest message.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The dialog list's rows put the sender before a group chat's latest message, and "You" before the account's own. */
@RunWith(RobolectricTestRunner.class)
public class DialogRowTextTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void rowsShowTheSenderPrefix() throws Exception {
        // Rows are ordered by date: 9000, 8000, 7000. The chat Team's message is from user 8, so
        // it shows "Anna:" with the first name only. User 9's dialog shows "You:" because of out
        // 1, even though from_id is 7, who has a profile (Max Ray). User 10's own message shows Hi
        // with no prefix.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":3,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":2000000002,\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Team\"}},"
                + "\"last_message\":{\"id\":30,\"peer_id\":2000000002,\"from_id\":8,\"date\":9000,\"text\":\"Hello all\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":9,\"type\":\"user\"}},"
                + "\"last_message\":{\"id\":20,\"peer_id\":9,\"from_id\":7,\"out\":1,\"date\":8000,\"text\":\"Bye\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":10,\"type\":\"user\"}},"
                + "\"last_message\":{\"id\":10,\"peer_id\":10,\"from_id\":10,\"date\":7000,\"text\":\"Hi\"}}],"
                + "\"profiles\":[{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"},{\"id\":7,\"first_name\":\"Max\",\"last_name\":\"Ray\"},"
                + "{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Oak\"},{\"id\":10,\"first_name\":\"Eve\",\"last_name\":\"Elm\"}]}}");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        // Eve Elm names the last row, so waiting for it means all three rows are drawn.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Eve Elm"));
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Team\nAnna: Hello all\nBob Oak\nYou: Bye\nEve Elm\nHi\n"));
    }
}
