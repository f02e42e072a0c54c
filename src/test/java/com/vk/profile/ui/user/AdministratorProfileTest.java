/*
 * Takes a community profile through to its administrator's profile under Robolectric, with the
 * community and user requests answered by the JSON registered on the class-wide api rule. Builder
 * is given -7 for the group whose answer has id 7. The test waits for the group's contacts to
 * render and clicks the Administrator contact's row. It then checks the fragment that replaced the
 * community in main_container: its type, the users.get request it sent, and its header as the
 * first row of the header container's list.
 */
package com.vk.profile.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.profile.ui.header.UserHeaderView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A community's contact that is only a user opens the administrator's profile, its header the first row of its list. */
@RunWith(RobolectricTestRunner.class)
public class AdministratorProfileTest {
    /**
     * As a ClassRule, one instance with its registered answers serves every test in the class.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @Test
    public void anAdministratorContactOpensTheAdministratorsProfileWithItsHeader() throws Exception {
        // The group has two contacts. User 9 has only a description and becomes the Administrator
        // row that gets clicked. User 8 has a phone, and the test expects it rendered as "Manager:
        // +4711", that is description, colon and phone.
        api.answer("groups.getById.json", "{\"response\":[{\"id\":7,\"name\":\"Corner Shop\",\"contacts\":["
                + "{\"user_id\":9,\"desc\":\"Administrator\"},{\"user_id\":8,\"desc\":\"Manager\",\"phone\":\"+4711\"}]}]}");
        // Only user 9 is answered; its online value of 1 is what the header later shows as
        // "Online".
        api.answer("users.get.json", "{\"response\":[{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Ray\",\"online\":1}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        new BaseProfileFragment.Builder(-7).open(activity);
        BaseProfileFragment community = (BaseProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Loading is asynchronous, so idleUntil keeps running until the contact row's text exists,
        // before anything is asserted.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(community.getView(), "Administrator") != null);
        assertTrue(ApiStandIn.texts(community.getView()).contains("Manager: +4711"));

        ((View) ApiStandIn.findText(community.getView(), "Administrator").getParent()).performClick();
        // Looking up main_container again finds the fragment the click put in place of the
        // community profile.
        BaseProfileFragment admin = (BaseProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(admin instanceof AdministratorProfileFragment);
        // Waits both for the loaded profile and for the name built from first and last name to be
        // on screen.
        ApiStandIn.idleUntil(() -> admin.getProfile() != null && ApiStandIn.findText(admin.getView(), "Bob Ray") != null);
        // The administrator profile must ask for exactly the contact's user id, 9.
        assertEquals("9", api.lastCall("users.get").get("user_ids"));
        // The header list is the first child of profile_header_container, and its row 0 is the
        // UserHeaderView.
        RecyclerView list = (RecyclerView) ((ViewGroup) admin.getView().findViewById(R.id.profile_header_container)).getChildAt(0);
        UserHeaderView header = (UserHeaderView) list.getChildAt(0);
        assertTrue(header.isShown());
        assertEquals(-23, list.getAdapter().getItemViewType(0));
        assertEquals("Online", header.getLastSeen().getText().toString());
    }
}
