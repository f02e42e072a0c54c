/*
 * Hands push data maps to PushHandler as the push service would, then inspects what the shadow
 * notification manager records. Missed-call and money-transfer pushes are checked for their
 * actions and for what firing them does. Message pushes are checked for how one sender's
 * notification, tagged msg_ followed by the sender id, is replaced, edited, trimmed and removed.
 * The fire helper sends an action's PendingIntent and idles the main looper, so the action's
 * effects land before the assertions.
 */
package com.vk.pushes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.vk.navigation.NavigatorKeys;
import com.vk.pushes.a.MessageNotificationHelper;
import com.vk.webapp.VKPayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Pushes handed to the app's push receiver as the push service would: missed-call and money notifications with their actions. */
@RunWith(RobolectricTestRunner.class)
public class PushesTest {
    /**
     * These are instance fields, so each test reads the application and notification manager of
     * its own Robolectric environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Turns alternating key and value arguments into a map, so push("a", "1", "b", "2") gives
     * {a=1, b=2}. A repeated key keeps its last value. An odd count throws
     * ArrayIndexOutOfBoundsException when it reads pairs[i + 1] for the last key.
     */
    private static Map<String, String> push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        return data;
    }

    /**
     * Idling the main looper after send lets whatever the intent posted run before the caller
     * asserts.
     */
    private void fire(Notification.Action action) throws Exception {
        action.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void missedCallShowsItsCallBackActionWhichReportsThatCallsAreUnavailable() throws Exception {
        // peer_id 9 is the caller, and the tag missed_9 is how the notification is found.
        PushHandler.handle(app, push("type", "missed_call", "title", "Missed call", "body", "Ann called you", "tag", "missed_9", "peer_id", "9"));
        Notification shown = notifications.getNotification("missed_9", 0);
        assertEquals("Missed call", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Call back", shown.actions[0].title.toString());
        // Call back only shows a toast. The count stays 1 because this action leaves the
        // notification posted.
        fire(shown.actions[0]);
        assertEquals("Calls are not available on this device", ShadowToast.getTextOfLatestToast());
        assertEquals(1, notifications.size());
    }

    @Test
    public void moneyTransferIsAcceptedOnThePayPageAndItsNotificationGoes() throws Exception {
        // accept_url is relative. The test expects it resolved onto the pay page's web host, with
        // the vkpay/ prefix replaced and the accept?id=77 part kept.
        PushHandler.handle(app, push("type", "money_transfer", "title", "Ann sent you 100", "tag", "money_77", "transfer_id", "77", "accept_url", "vkpay/accept?id=77"));
        Notification shown = notifications.getNotification("money_77", 0);
        assertEquals("Accept", shown.actions[0].title.toString());
        fire(shown.actions[0]);
        // The action starts an activity whose extras name VKPayFragment as the fragment class and
        // carry its arguments bundle under the navigator keys.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VKPayFragment.class, started.getSerializableExtra(NavigatorKeys.FRAGMENT_CLASS));
        Bundle args = started.getBundleExtra(NavigatorKeys.FRAGMENT_ARGS);
        assertEquals("https://web-view.vkpay.io/accept?id=77", args.getString("key_url"));
        // Accepting cancels money_77, so nothing stays posted.
        assertEquals(0, notifications.size());

        // Without an accept url the transfer has no action.
        PushHandler.handle(app, push("type", "money_transfer", "title", "Bob sent you 5", "tag", "money_78", "transfer_id", "78"));
        // Without accept_url the notification gets no actions at all, so its actions array is null
        // rather than empty.
        assertEquals(null, notifications.getNotification("money_78", 0).actions);
    }

    @Test
    public void messagePushShowsItsDialogsNotificationWhichTheNextMessageReplacesAndReadingRemoves() {
        // context is JSON: sender_id picks the notification (msg_9), and msg_id names the message
        // for later edits and reads.
        PushHandler.handle(app, push("type", "msg", "title", "Ann Lee", "body", "Hi", "sender", "Ann", "context", "{\"sender_id\":9,\"msg_id\":41}"));
        Notification first = notifications.getNotification("msg_9", 0);
        assertEquals("Hi", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Message notifications are grouped under message_group.
        assertEquals("message_group", first.getGroup());

        PushHandler.handle(app, push("type", "msg", "title", "Ann Lee", "body", "How are you?", "sender", "Ann", "context", "{\"sender_id\":9,\"msg_id\":42}"));
        // A second message from the same sender replaces msg_9 instead of posting a second
        // notification.
        assertEquals(1, notifications.size());
        Notification second = notifications.getNotification("msg_9", 0);
        assertEquals("How are you?", second.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The main text shows the newest message, while the text lines hold both messages, giving
        // a length of 2.
        assertEquals(2, second.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);

        // An edit replaces the message's text; reading up to it removes the notification.
        PushHandler.handle(app, push("type", "msg_edit", "sender", "Ann", "body", "How are you doing?", "context", "{\"sender_id\":9,\"msg_id\":42}"));
        assertEquals("How are you doing?", notifications.getNotification("msg_9", 0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Reading up to msg_id 42, the newest message, removes the whole notification.
        PushHandler.handle(app, push("type", "msg_read", "context", "{\"sender_id\":9,\"msg_id\":42}"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void readingUpToAMessageWithoutItRemovesTheOlderMessagesAndKeepsIt() {
        // Posts messages 41, 42 and 43 from sender 11, all into msg_11.
        for (int id = 41; id <= 43; id++) {
            PushHandler.handle(app, push("type", "msg", "title", "Ann Lee", "body", "Message " + id, "sender", "Ann", "context", "{\"sender_id\":11,\"msg_id\":" + id + "}"));
        }
        // Called directly with false; as the test's name says, 41 and 42 go and 43 itself stays,
        // leaving one line.
        MessageNotificationHelper.INSTANCE.removeMessageUpTo(app, 11, 43, false);
        Notification shown = notifications.getNotification("msg_11", 0);
        assertEquals("Message 43", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
    }
}
