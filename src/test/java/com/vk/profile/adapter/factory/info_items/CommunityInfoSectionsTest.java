/*
 * Opens the same community profile with different extra fields and checks which info rows appear
 * in each state. open() appends the extra fields to the shared BASE object, answers groups.getById
 * and opens the profile for -7. Once the name has loaded it returns all texts of the view, so each
 * check is a substring test. Within a test, one activity is reused and each open replaces the
 * profile.
 */
package com.vk.profile.adapter.factory.info_items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.profile.ui.BaseProfileFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A community's info rows by its state: full, restricted, invited, banned, deactivated, an event that has begun. */
@RunWith(RobolectricTestRunner.class)
public class CommunityInfoSectionsTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    /**
     * These are the fields every variant shares: status, member count, a description with a
     * mention, a site without a scheme, money transfer, an app button, one contact, and counters
     * with zero videos.
     */
    private static final String BASE = "\"id\":7,\"name\":\"Corner Shop\",\"status\":\"Fresh bread daily\",\"members_count\":12,"
            + "\"description\":\"Ask [id9|Bob] for cakes\",\"site\":\"example.org\",\"money_transfer\":{\"enabled\":1},"
            + "\"app_buttons\":[{\"app_id\":3,\"title\":\"Order online\",\"images\":[]}],"
            + "\"contacts\":[{\"user_id\":9,\"desc\":\"Manager\",\"phone\":\"+4711\"}],\"counters\":{\"photos\":4,\"videos\":0}";

    /**
     * fields must be empty or start with a comma, since it is appended after BASE's last field.
     */
    private String open(MainActivity activity, String fields) throws Exception {
        api.answer("groups.getById.json", "{\"response\":[{" + BASE + fields + "}]}");
        new BaseProfileFragment.Builder(-7).open(activity);
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        // Waiting on the name ensures the answer has been applied before the texts are read.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(view, "Corner Shop") != null);
        return ApiStandIn.texts(view);
    }

    /** "More information" lists the details as the rows show them; the site without a scheme opens over http. */
    @Test
    public void moreInformationShowsTheNamesAndOpensTheSite() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        open(activity, "");
        View view = activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        ((View) ApiStandIn.findText(view, "More information").getParent()).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The [id9|Bob] mention markup shows as the name alone.
        assertEquals("Description: Ask Bob for cakes", items.getAdapter().getItem(0).toString());
        assertEquals("Website: example.org", items.getAdapter().getItem(1).toString());
        items.performItemClick(null, 1, 1);
        assertEquals("http://example.org", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void rowsFollowTheCommunitysState() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();

        String full = open(activity, "");
        for (String row : new String[]{"Fresh bread daily", "12 members", "Ask Bob for cakes", "example.org",
                "Order online", "Manager: +4711", "Photos 4", "More information"}) {
            assertTrue(row + " in\n" + full, full.contains(row));
        }
        // videos is 0 in counters, so no Videos row appears, while photos 4 gives Photos 4.
        assertFalse(full.contains("Videos"));

        String restricted = open(activity, ",\"is_closed\":1");
        // Either the closed label or the member count is accepted, but the site and contact rows
        // must be hidden.
        assertTrue(restricted.contains("Closed group") || restricted.contains("12 members"));
        assertTrue(restricted.contains("Fresh bread daily"));
        assertFalse(restricted.contains("example.org"));
        assertFalse(restricted.contains("Manager: +4711"));

        String invited = open(activity, ",\"invited_by\":9");
        // An invitation hides the status.
        assertTrue(invited.contains("You are invited to join"));
        assertFalse(invited.contains("Fresh bread daily"));

        String banned = open(activity, ",\"ban_info\":{\"end_date\":0,\"comment\":\"Spam\"}");
        // The ban comment follows the ban message on its own line within one text, and the member
        // count is hidden.
        assertTrue(banned.contains("You are banned from this community\nSpam"));
        assertFalse(banned.contains("12 members"));

        String deactivated = open(activity, ",\"deactivated\":\"banned\",\"ban_info\":{\"end_date\":0}");
        assertTrue(deactivated.contains("This community has been blocked"));
        // deactivated wins over ban_info, so only the blocked message shows.
        assertFalse(deactivated.contains("You are banned"));

        String begun = open(activity, ",\"type\":\"event\",\"start_date\":1600000000");
        // An event whose start date has passed shows Started with the formatted date and keeps the
        // status.
        assertTrue(begun, begun.contains("Started September 13, 2020") && begun.contains("Fresh bread daily"));
    }
}
