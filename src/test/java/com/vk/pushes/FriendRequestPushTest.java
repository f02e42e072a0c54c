/*
 * Posts friend-request pushes through PushHandler and answers them from the notification's own
 * actions, with the friends requests answered by the class-wide api rule. Firing Accept on the
 * friend_7 notification must send friends.add for user 7, cancel that notification and lead to one
 * friends.get. Firing Decline on friend_8 meets an error answer, so a toast reports the method,
 * code and message, and that notification stays posted.
 */
package com.vk.pushes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dalsaza.lite.ApiStandIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A friend request push: accepting it adds the friend and takes the notification away; a failed decline says so and keeps it. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestPushTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @Test
    public void friendRequestIsAnsweredFromItsNotification() throws Exception {
        // All three answers are set up front: friends.add succeeds, friends.get returns an empty
        // list, and friends.delete fails with error 15.
        api.answer("friends.add.json", "{\"response\":2}");
        api.answer("friends.get.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("friends.delete.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        Application app = RuntimeEnvironment.getApplication();
        // The shadow notification manager records posted notifications by tag and id, so they can
        // be looked up and counted.
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        PushHandler.handle(app, Map.of("type", "friend", "title", "Ann Lee", "body", "wants to be friends", "tag", "friend_7", "uid", "7"));
        // Notifications are looked up by the push's tag with id 0.
        Notification shown = notifications.getNotification("friend_7", 0);
        assertEquals("Accept", shown.actions[0].title.toString());
        assertEquals("Decline", shown.actions[1].title.toString());
        // Sending the PendingIntent runs the action as a tap would, but its work is asynchronous,
        // hence the wait that follows.
        shown.actions[0].actionIntent.send();
        ApiStandIn.idleUntil(() -> notifications.size() == 0);
        api.assertSent("friends.add", "user_id", "7");
        // Exactly one friends.get follows the accept, and it is waited for before the second push.
        ApiStandIn.idleUntil(() -> api.count("friends.get") == 1);

        // This push has no body, yet it still gets both actions.
        PushHandler.handle(app, Map.of("type", "friend", "title", "Bob Ray", "tag", "friend_8", "uid", "8"));
        notifications.getNotification("friend_8", 0).actions[1].actionIntent.send();
        ApiStandIn.idleUntil(() -> api.count("friends.delete") == 1 && ShadowToast.getTextOfLatestToast() != null);
        // The toast text has the form "method: code message".
        assertEquals("friends.delete: 15 Access denied", ShadowToast.getTextOfLatestToast());
        api.assertSent("friends.delete", "user_id", "8");
        // friend_7 is already gone and the failed decline leaves friend_8 posted, so the count is
        // 1.
        assertEquals(1, notifications.size());
    }
}
