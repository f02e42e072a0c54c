/*
 * Tests the notifications screen, opened through the options menu, against canned
 * execute.getNotifications answers. It checks the header and the new-notification count, a click
 * opening a notification's link, and Hide through the long-press menu. It also checks that an
 * accepted money transfer broadcast removes only the matching transfer. Further tests check how
 * the buttons lay out when one is missing and how long press and click interact on a cell. The
 * "new" count comes from comparing each item's date with last_viewed.
 */
package com.vk.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;
import com.dalsaza.lite.ApiStandIn;
import com.vk.newsfeed.FeedApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest extends FeedApiTest {
    @Test
    public void notificationsListShowsTheirTextsOpensOneAndHidesOne() throws Exception {
        // n1's date (1600000200) is after last_viewed (1600000150) and n2's (1600000100) is before
        // it, so exactly one item is new, giving "1 new notification".
        api.answer("execute.getNotifications.json", "{\"response\":{\"items\":["
                + "{\"id\":\"n1\",\"date\":1600000200,\"icon_type\":\"like\",\"header\":\"[id11|Ann Lee] liked your photo\","
                + "\"main_item\":{\"type\":\"user\",\"object_id\":\"11\",\"action\":{\"url\":\"http://example.test/ann\"}},"
                + "\"additional_item\":{\"type\":\"photo\",\"object_id\":\"11_5\",\"image_object\":[{\"url\":\"http://p/5.jpg\",\"width\":130}]},"
                + "\"hide_query\":\"q1\"},"
                + "{\"id\":\"n2\",\"date\":1600000100,\"icon_type\":\"invite_group\",\"header\":\"Chess club invites you\","
                + "\"main_item\":{\"type\":\"group\",\"object_id\":\"-20\"},"
                + "\"buttons\":[{\"label\":\"Join\",\"style\":\"primary\"},{\"label\":\"Decline\"}],\"hide_query\":\"q2\"}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_100\":\"http://p/11.jpg\"}],"
                + "\"groups\":[{\"id\":20,\"name\":\"Chess club\",\"photo_100\":\"http://p/g20.jpg\"}],\"last_viewed\":1600000150,\"next_from\":\"\"}}");
        api.answer("notifications.hide.json", "{\"response\":1}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.string.notifications_open));
        View root = activity.findViewById(R.id.main_container);
        // The last item's text appearing means the whole page has been bound.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("invites you"));
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Notifications"));
        assertTrue(texts, texts.contains("1 new notification"));
        // The header's [id11|Ann Lee] markup is shown as just the name.
        assertTrue(texts, texts.contains("Ann Lee liked your photo"));
        assertTrue(texts, texts.contains("Join"));
        assertTrue(texts, texts.contains("Decline"));
        // The first page asks for 30 items and has them marked as viewed.
        api.assertParam(api.calls("execute.getNotifications").get(0), "count", "30");
        api.assertParam(api.calls("execute.getNotifications").get(0), "mark_as_viewed_after", "1");

        RecyclerView list = ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
        // Child 1, not 0, is n1's cell; the cast fails if that order changes.
        NotificationView first = (NotificationView) list.getChildAt(1);
        first.performClick();
        // The click opens main_item's action url as the started intent's data.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://example.test/ann", opened.getDataString());

        long down = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the main looper past the long-press timeout, with no ACTION_UP, triggers the
        // long press that shows the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Hide", menu.getMenu().getItem(0).getTitle().toString());
        // Running Hide sends n1's hide_query and removes it. With the only new item gone, the "new
        // notification" line goes away too.
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
        ApiStandIn.idleUntil(() -> !ApiStandIn.texts(root).contains("liked your photo"));
        api.assertParam(api.calls("notifications.hide").get(0), "query", "q1");
        assertFalse(ApiStandIn.texts(root).contains("liked your photo"));
        assertTrue(ApiStandIn.texts(root).contains("invites you"));
        assertFalse(ApiStandIn.texts(root).contains("new notification"));
    }

    @Test
    public void acceptingAMoneyTransferFromItsPushTakesItsNotificationOut() throws Exception {
        // last_viewed is earlier than all three dates, so all 3 are new. n3 carries data id 77
        // like m1 but has no money_transfer type.
        api.answer("execute.getNotifications.json", "{\"response\":{\"items\":["
                + "{\"id\":\"m1\",\"date\":1600000300,\"icon_type\":\"transfer_money\",\"header\":\"Ann sent you 100\","
                + "\"action\":{\"type\":\"money_transfer\",\"data\":{\"id\":77}},\"hide_query\":\"q1\"},"
                + "{\"id\":\"m2\",\"date\":1600000200,\"icon_type\":\"transfer_money\",\"header\":\"Bob sent you 50\","
                + "\"action\":{\"type\":\"money_transfer\",\"data\":{\"id\":78}},\"hide_query\":\"q2\"},"
                + "{\"id\":\"n3\",\"date\":1600000100,\"icon_type\":\"like\",\"header\":\"Someone liked your post\","
                + "\"action\":{\"data\":{\"id\":77}},\"hide_query\":\"q3\"}],"
                + "\"profiles\":[],\"groups\":[],\"last_viewed\":1600000000,\"next_from\":\"\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.notifications_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("liked your post"));
        assertTrue(ApiStandIn.texts(root).contains("3 new notifications"));

        Intent accept = new Intent("accept_money").putExtra("transfer_id", 77).putExtra("accept_url", "https://example.test/vkpay");
        // The broadcast is delivered straight to the receiver, not sent through the system.
        new com.vk.pushes.NotificationActionsReceiver().onReceive(activity.getApplicationContext(), accept);
        // Only m1 goes: m2 has another id, and n3 shares id 77 but is not a transfer, so the count
        // drops from 3 to 2.
        ApiStandIn.idleUntil(() -> !ApiStandIn.texts(root).contains("Ann sent you"));
        String texts = ApiStandIn.texts(root);
        assertTrue(texts, texts.contains("Bob sent you 50"));
        assertTrue(texts, texts.contains("liked your post"));
        assertTrue(texts, texts.contains("2 new notifications"));
    }

    /**
     * Opens the screen with a single invite item whose buttons array is the given JSON text, and
     * returns once it is shown. It uses the static api, so any test may call it.
     */
    private static View openWithButtons(String buttons) throws Exception {
        api.answer("execute.getNotifications.json", "{\"response\":{\"items\":["
                + "{\"id\":\"n2\",\"date\":1600000100,\"icon_type\":\"invite_group\",\"header\":\"Chess club invites you\","
                + "\"main_item\":{\"type\":\"group\",\"object_id\":\"-20\"},\"buttons\":" + buttons + ",\"hide_query\":\"q2\"}],"
                + "\"profiles\":[],\"groups\":[{\"id\":20,\"name\":\"Chess club\"}],\"last_viewed\":1600000150,\"next_from\":\"\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.notifications_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("invites you"));
        return root;
    }

    @Test
    public void aChipAfterAMissingButtonIsLaidOutBesideTheFirst() throws Exception {
        // The null in the middle stands where a button is missing; the chip after it must still be
        // laid out.
        View root = openWithButtons("[{\"label\":\"Join\",\"style\":\"primary\"},null,{\"label\":\"Decline\"}]");
        TextView join = ApiStandIn.findText(root, "Join");
        TextView decline = ApiStandIn.findText(root, "Decline");
        assertTrue(decline.getWidth() > 0);
        // Decline has a width and starts to the right of Join, so it sits beside it rather than
        // being stacked or hidden.
        assertTrue(decline.getLeft() > join.getRight());
    }

    @Test
    public void longPressOnTheCellRunsItsLongClickOnceAndNoClick() throws Exception {
        View root = openWithButtons("[{\"label\":\"Join\"}]");
        // The chip's parent is the notification cell itself.
        NotificationView cell = (NotificationView) ApiStandIn.findText(root, "Join").getParent();
        // One-element arrays let the lambdas below change the counts.
        int[] longClicks = {0};
        int[] clicks = {0};
        cell.setOnLongClickListener(v -> {
            longClicks[0]++;
            return true;
        });
        cell.setOnClickListener(v -> clicks[0]++);
        long down = SystemClock.uptimeMillis();
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // ACTION_UP comes after the long press has fired, from the same down time.
        cell.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling runs anything posted on release, so a click queued by ACTION_UP would be counted
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, longClicks[0]);
        assertEquals(0, clicks[0]);
    }
}
