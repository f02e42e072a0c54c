/*
 * Tests the notification sources screen, reached from the notifications screen's toolbar menu. One
 * test lists the users who notify and unsubscribes one through a long press and a confirming
 * dialog. One checks the list on a narrow screen. One switches to communities, picks a group from
 * groups.get and checks that it is added. Each test resets the api and gives it the answers for
 * its own calls.
 */
package com.vk.notifications.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.newsfeed.FeedApiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The notifications' settings: the users whose posts notify (unsubscribe one) and the communities (add one). */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest extends FeedApiTest {
    /**
     * Sources open only after the first getNotifications call, since the toolbar menu is used once
     * the screen has loaded.
     */
    private static View openSources() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.notifications_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> api.calls("execute.getNotifications").size() == 1);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The menu item's id is the string resource R.string.notifications_sources, and the item
        // is run directly by that id.
        toolbar.getMenu().performIdentifierAction(R.string.notifications_sources, 0);
        // "Community notifications" appearing marks the sources screen as shown.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Community notifications") != null);
        return root;
    }

    @Test
    public void sourcesListTheUsersAndALongPressUnsubscribes() throws Exception {
        api.reset();
        api.answer("execute.getNotifications.json", "{\"response\":{\"items\":[],\"profiles\":[],\"groups\":[],\"last_viewed\":0}}");
        api.answer("notifications.getSources.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},"
                + "{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}}");
        api.answer("wall.unsubscribe.json", "{\"response\":1}");
        View root = openSources();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Bob Ray") != null);

        ((View) ApiStandIn.findText(root, "Bob Ray").getParent()).performLongClick();
        // The long press opens a confirmation dialog, and its positive button does the
        // unsubscribe.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ApiStandIn.idleUntil(() -> api.calls("wall.unsubscribe").size() == 1);
        // Bob's id 12 is sent as owner_id.
        api.assertSent("wall.unsubscribe", "owner_id", "12");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Bob Ray") == null);
        // Only the unsubscribed row is removed; Ann Lee stays.
        assertTrue(ApiStandIn.texts(root).contains("Ann Lee"));
    }

    /** A screen narrower than a column lists the sources in one. */
    @Test
    @Config(qualifiers = "w300dp-h600dp")
    public void aScreenNarrowerThanAColumnListsTheSources() throws Exception {
        // Under the 300dp-wide qualifier the single source must still be listed.
        api.reset();
        api.answer("execute.getNotifications.json", "{\"response\":{\"items\":[],\"profiles\":[],\"groups\":[],\"last_viewed\":0}}");
        api.answer("notifications.getSources.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        View root = openSources();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Ann Lee") != null);
    }

    @Test
    public void addCommunityPicksOneAndAddsItsNotifications() throws Exception {
        api.reset();
        api.answer("execute.getNotifications.json", "{\"response\":{\"items\":[],\"profiles\":[],\"groups\":[],\"last_viewed\":0}}");
        // No sources come back, so the community list starts empty apart from "Add community".
        api.answer("notifications.getSources.json", "{\"response\":{\"count\":0,\"items\":[]}}");
        api.answer("groups.get.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":20,\"name\":\"Chess club\"},{\"id\":21,\"name\":\"Go club\"}]}}");
        api.answer("notifications.addGroupSource.json", "{\"response\":1}");
        View root = openSources();
        // Clicking this text switches to the communities list.
        ApiStandIn.findText(root, "Community notifications").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Add community") != null);

        ((View) ApiStandIn.findText(root, "Add community").getParent()).performClick();
        // The picker lists the groups that groups.get returned.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Go club") != null);
        ApiStandIn.findText(root, "Go club").performClick();
        ApiStandIn.idleUntil(() -> api.calls("notifications.addGroupSource").size() == 1);
        // Go club's id 21 is sent as group_id.
        api.assertSent("notifications.addGroupSource", "group_id", "21");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Go club") != null);
        // Chess club appeared only in the picker, so its absence shows the picker has closed and
        // only the added group is listed.
        assertFalse(ApiStandIn.texts(root).contains("Chess club"));
    }
}
