/*
 * Feeds message pushes to PushHandler and reads the notification it posts from Robolectric's
 * NotificationManager shadow, tagged "msg_" plus the peer id. The pushes carry a title and a
 * context of ids but no text, so the shown text comes from the messages.getById answer. One test
 * covers a direct dialog, whose text comes from the attachments or from the message text; the
 * other covers a chat, where the sender's name prefixes the line, and a message that fails to
 * load.
 */
package com.dalsaza.lite.im.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalsaza.lite.ApiStandIn;
import com.vk.pushes.PushHandler;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

/** A message push that carries no text: its notification shows the message loaded from the server (its text, or its attaches' kind). */
@RunWith(RobolectricTestRunner.class)
public class MessagePushTextTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads the shadow of the application's NotificationManager, which records posted
     * notifications by tag and id.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Builds the push's data map: type msg, a fixed title and the given context, with no text key.
     */
    private static Map<String, String> push(String context) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "msg");
        data.put("title", "Ann Lee");
        data.put("context", context);
        return data;
    }

    /**
     * The notification posted under this tag with id 0; its single-line text.
     */
    private String shownText(String tag) {
        return notifications.getNotification(tag, 0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void aPushWithoutTextShowsTheLoadedMessagesTextOrItsPhotos() throws Exception {
        // Message 41 has empty text and two photo attachments, so its summary must name the photos
        // with their count.
        api.answer("messages.getConversationsById.json", "{\"response\":{\"count\":1,\"items\":[{\"peer\":{\"id\":9,\"type\":\"user\"}}]}}");
        api.answer("users.get.json", "{\"response\":[{\"id\":9,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}");
        api.answer("messages.getById.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":41,\"peer_id\":9,\"from_id\":9,\"date\":9000,"
                + "\"text\":\"\",\"attachments\":[{\"type\":\"photo\",\"photo\":{\"id\":1,\"owner_id\":9}},{\"type\":\"photo\",\"photo\":{\"id\":2,\"owner_id\":9}}]}],"
                + "\"profiles\":[{\"id\":9,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        // The assertions follow at once without idling, so handle must load the message and post
        // the notification before returning.
        PushHandler.handle(app, push("{\"sender_id\":9,\"msg_id\":41}"));
        assertEquals("2 photos", shownText("msg_9"));
        // The push's msg_id is sent as message_ids.
        assertEquals("41", api.lastCall("messages.getById").get("message_ids"));

        // The new answer replaces the previous one; the same peer keeps the same tag, so the
        // notification now shows this text.
        api.answer("messages.getById.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":42,\"peer_id\":9,\"from_id\":9,\"date\":9010,"
                + "\"text\":\"See you at six\"}],\"profiles\":[{\"id\":9,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        PushHandler.handle(app, push("{\"sender_id\":9,\"msg_id\":42}"));
        assertEquals("See you at six", shownText("msg_9"));
    }

    @Test
    public void aChatPushWithoutTextNamesTheLoadedSenderAndAPushWhoseMessageDoesNotLoadShowsAsItCame() throws Exception {
        // The push names chat 3; its peer is 2000000003 (2000000000 + 3), as the tag below shows.
        api.answer("messages.getConversationsById.json", "{\"response\":{\"count\":1,\"items\":[{\"peer\":{\"id\":2000000003,\"type\":\"chat\"},"
                + "\"chat_settings\":{\"title\":\"Hikers\"}}]}}");
        api.answer("users.get.json", "{\"response\":[{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Berg\"}]}");
        api.answer("messages.getById.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":50,\"peer_id\":2000000003,\"from_id\":8,"
                + "\"date\":9000,\"text\":\"Up we go\"}],\"profiles\":[{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Berg\"}]}}");
        PushHandler.handle(app, push("{\"chat_id\":3,\"msg_id\":50}"));
        // In a chat the line is "sender: text", with the sender from the loaded profile.
        assertEquals("Anna Berg: Up we go", shownText("msg_2000000003"));

        // An empty getById answer, so message 51 does not load.
        api.answer("messages.getById.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        PushHandler.handle(app, push("{\"chat_id\":3,\"msg_id\":51}"));
        // Nothing loaded: the push's own (empty) text and sender, after the loaded message.
        CharSequence[] lines = notifications.getNotification("msg_2000000003", 0).extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        // Two lines under one tag means the earlier message stays and the new one is added rather
        // than replacing it.
        assertEquals(2, lines.length);
        assertEquals("Anna Berg: Up we go", lines[0].toString());
        assertEquals(": ", lines[1].toString());
    }
}
