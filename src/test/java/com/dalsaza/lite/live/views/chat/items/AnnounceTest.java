/*
 * Binds one Announce row to a user's event and then, reusing the row, to a community's event,
 * checking what a click does in each case. For the user, a click shows an AlertDialog whose first
 * item hands the user id to the presenter, recorded in a list. For the community, a click must
 * show no dialog.
 */
package com.dalsaza.lite.live.views.chat.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.models.Group;
import com.vk.dto.live.LiveEventModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A chat row of the live stream: a user's row opens the profile through its menu, a community's row (reused) does not. */
@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {
    @Test
    public void userRowOpensTheProfileAndARecycledCommunityRowOpensNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Announce row = new Announce(activity);
        List<Integer> opened = new ArrayList<>();
        // The presenter is a method reference that records each opened id.
        row.setPresenter(opened::add);

        LiveEventModel fromUser = new LiveEventModel();
        fromUser.userId = 11;
        // A profile built from an id alone is enough for the row.
        fromUser.user = new UserProfile(new JSONObject("{\"id\":11}"));
        fromUser.text = "hello";
        row.bind(fromUser, true);
        assertEquals("hello", ((TextView) row.findViewById(R.id.text)).getText().toString());
        row.performClick();
        // The click's menu is the latest dialog Robolectric recorded.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals(activity.getString(R.string.go_to_profile), menu.getListView().getAdapter().getItem(0));
        // Picks the first item; idling runs any posted work before the opened ids are checked.
        menu.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(11), opened);
        // Closing the menu here lets the later check prove no dialog is shown: the earlier one
        // must not still be open.
        row.dismissDialog();

        LiveEventModel fromGroup = new LiveEventModel();
        // No userId is set, only a group, on the same row reused.
        fromGroup.group = new Group();
        fromGroup.text = "news";
        row.bind(fromGroup, true);
        Dialog before = ShadowDialog.getLatestDialog();
        row.performClick();
        // No new dialog is recorded and the old one is closed, so the community row's click showed
        // nothing.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertFalse(before.isShowing());
    }
}
