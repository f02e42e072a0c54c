/*
 * Shares text into SendActivity twice with canned conversations: the first share picks the chat
 * and cancels its progress dialog, the second picks the user and sends. share() builds the
 * activity from an ACTION_SEND intent and waits until both conversations are listed. Afterwards
 * the test checks that the activity finishes, the messages.send call carries the right peer and
 * text, and no dialog is left showing.
 */
package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Another app's text shared into the app goes to the picked dialog as a message; cancelling the sending closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class SendActivityTest {
    /**
     * As a class rule, the server is started before the tests and stopped after them, and the app
     * runs as user 5.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    private static SendActivity share(String text) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        SendActivity activity = Robolectric.buildActivity(SendActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.send_dialogs);
        // Polls the looper until the conversations answer has filled the list with its two
        // entries.
        ApiStandIn.idleUntil(() -> list.getAdapter().getCount() == 2);
        // Entry 1 is the user conversation, named from the profiles part of the answer.
        assertEquals("Ann Lee", list.getAdapter().getItem(1));
        return activity;
    }

    @Test
    public void sharedTextIsSentToThePickedDialogOrCancelled() throws Exception {
        // The answers are written before any activity starts, so the first share already gets
        // them.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":2000000001,\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Team\"}},"
                + "\"last_message\":{\"id\":20,\"from_id\":7,\"date\":9000,\"text\":\"Hi\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":7,\"type\":\"user\"}},\"last_message\":{\"id\":10,\"from_id\":7,\"date\":8000,\"text\":\"Yo\"}}],"
                + "\"profiles\":[{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("users.get.json", "{\"response\":[{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}");
        api.answer("messages.send.json", "{\"response\":55}");

        SendActivity cancelled = share("A link");
        ((ListView) cancelled.findViewById(R.id.send_dialogs)).performItemClick(null, 0, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        // Cancelling the progress dialog stops the sending, and idling the looper runs the finish
        // it triggers.
        progress.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());

        SendActivity sent = share("http://example.com/page");
        ((ListView) sent.findViewById(R.id.send_dialogs)).performItemClick(null, 1, 1);
        ApiStandIn.idleUntil(sent::isFinishing);
        // A send may also have started for the cancelled chat, so the wait looks for the call to
        // peer 7 in particular.
        ApiStandIn.idleUntil(() -> api.calls("messages.send").stream().anyMatch(c -> "7".equals(c.params.get("peer_id"))));
        // Checks the latest messages.send call: peer 7 with the shared text unchanged.
        api.assertSent("messages.send", "peer_id", "7", "message", "http://example.com/page");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
