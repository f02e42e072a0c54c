package com.vk.notifications.settings;

import static org.junit.Assert.assertTrue;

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
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CommunitiesManageNotificationsFragmentTest extends FeedApiTest {
    @Test
    public void addCommunityPicksOneAndAddsItsNotifications() throws Exception {
        api.reset();
        api.answer("execute.getNotifications.json", "{\"response\":{\"items\":[],\"profiles\":[],\"groups\":[],\"last_viewed\":0}}");
        api.answer("groups.get.json", "{\"response\":{\"count\":2,\"items\":[{\"id\":20,\"name\":\"Chess club\"},{\"id\":21,\"name\":\"Go club\"}]}}");
        api.answer("notifications.addGroupSource.json", "{\"response\":1}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.notifications_open));
        View root = activity.findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> api.calls("execute.getNotifications").size() == 1);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.string.notifications_communities, 0);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Add community") != null);

        ((View) ApiStandIn.findText(root, "Add community").getParent()).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Go club") != null);
        ApiStandIn.findText(root, "Go club").performClick();
        ApiStandIn.idleUntil(() -> api.calls("notifications.addGroupSource").size() == 1);
        api.assertSent("notifications.addGroupSource", "group_id", "21");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Go club") != null);
        assertTrue(ApiStandIn.texts(root).contains("Community notifications"));
    }
}
