/*
 * Opens profiles in MainActivity and checks what they show and which intents their buttons start.
 * The first test covers the account's own profile, with its header and details list. The second
 * covers a community profile's call-to-action for each of four action types. The api class rule is
 * built with 5 and shared by both tests; the own profile's users.get call asks for user_ids 5.
 * users.get is answered once for the class, while the community test answers groups.getById again
 * on each loop pass before opening the profile.
 */
package com.vk.profile;

import com.dalsaza.lite.ApiStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.fragments.ProfileDetailsFragment;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.profile.ui.header.UserHeaderView;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;


/** "Profile" in the action bar: the account's header from users.get, and its details rows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void startServer() throws IOException {
        api.answer("users.get.json", "{\"response\":[{\"id\":5,\"first_name\":\"Ann\",\"last_name\":\"Lee\","
                + "\"sex\":1,\"verified\":1,\"online\":1,\"photo_200\":\"http://p/5.jpg\",\"bdate\":\"5.3.1990\",\"city\":{\"title\":\"Oslo\"},"
                + "\"relation\":4,\"relation_partner\":{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Ray\"},\"mobile_phone\":\"+4712345\"}]}");
    }

    @Test
    public void menuOpensTheAccountsProfileAndItsDetailsStartTheirIntents() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.profile_open));
        BaseProfileFragment profile = (BaseProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The profile loads asynchronously; the wait ends once the fragment holds the parsed user.
        ApiStandIn.idleUntil(() -> profile.getProfile() != null);
        assertEquals("5", api.lastCall("users.get").get("user_ids"));
        UserHeaderView header = (UserHeaderView) profile.getView().findViewById(R.id.profile_header_base_view);
        assertTrue(header.isShown());
        // The name carries the verified mark after it; the header's one button opens the details.
        assertEquals("Ann Lee\u00a0\u00a0", header.getProfileName().getText().toString());
        // online 1 gives Online; on the account's own profile buttons 1 and 3 are hidden and
        // button 2 reads Details.
        assertEquals("Online", header.getLastSeen().getText().toString());
        assertEquals(View.GONE, header.getBtn1().getVisibility());
        assertEquals("Details", header.getBtn2().getText().toString());
        assertEquals(View.GONE, header.getBtn3().getVisibility());

        header.getBtn2().performClick();
        ProfileDetailsFragment details = (ProfileDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = details.getView().findViewById(R.id.recycler_view);
        // Rows are bound after layout, so the wait is for the first child; only laid-out children
        // are read, which the assertion shows are all five.
        ApiStandIn.idleUntil(() -> list.getChildCount() > 0);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            TextView text = list.getChildAt(i).findViewById(R.id.profile_details_text);
            // Each row becomes title=text; so the whole list compares as one string.
            texts.append(title.getText()).append('=').append(text.getText()).append(';');
        }
        // bdate is day.month.year, so 5.3.1990 reads as 5 March 1990; relation 4 with a partner
        // reads Married followed by the partner's name; Contacts is a heading row with empty text.
        assertEquals("Birthday=5 March 1990;City=Oslo;Relationship=Married, Bob Ray;Contacts=;Mobile phone=+4712345;", texts.toString());

        // Child 4 is the mobile phone row (Birthday 0, City 1, Relationship 2, Contacts 3);
        // clicking it starts a tel: intent with the number unchanged.
        list.getChildAt(4).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("tel:+4712345", started.getDataString());
    }

    /** A community's profile (an id below zero): its call-to-action button acts by its kind. */
    @Test
    public void communityCallToActionActsByKind() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Each entry holds the action_type, its action_params JSON and the data string the click
        // should start; for open_app the store link's details?id= path and query come back under
        // the market: scheme.
        String[][] kinds = {
                {"send_email", "{\"email\":\"shop@example.org\"}", "mailto:shop@example.org"},
                {"call_phone", "{\"phone\":\"+4799\"}", "tel:+4799"},
                {"open_url", "{\"url\":\"https://example.org/menu\"}", "https://example.org/menu"},
                {"open_app", "{\"google_store_url\":\"https://example.org/details?id=org.example.shop\"}", "market://details?id=org.example.shop"},
        };
        for (String[] kind : kinds) {
            // The answer is replaced before each open, so each newly opened profile reads its own
            // action button.
            api.answer("groups.getById.json", "{\"response\":[{\"id\":7,\"name\":\"Corner Shop\",\"action_button\":{\"action_type\":\""
                    + kind[0] + "\",\"title\":\"Contact us\",\"action_params\":" + kind[1] + "}}]}");
            new BaseProfileFragment.Builder(-7).open(activity);
            BaseProfileFragment profile = (BaseProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
            ApiStandIn.idleUntil(() -> ApiStandIn.findText(profile.getView(), "Contact us") != null);
            TextView button = profile.getView().findViewById(R.id.profile_call_to_action);
            // The negative id -7 reaches groups.getById as group_id 7, without the sign.
            assertEquals("7", api.lastCall("groups.getById").get("group_id"));
            assertEquals("Corner Shop", ((TextView) profile.getView().findViewById(R.id.profile_community_name)).getText().toString());
            assertEquals("Contact us", button.getText().toString());
            button.performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass reads
            // only the intent from its own click.
            assertEquals(kind[2], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
