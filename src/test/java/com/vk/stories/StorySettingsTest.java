/*
 * Covers the story settings screen: its live switch, and the two rows that start MainActivity on a
 * list of hidden authors or on a privacy chooser. Each test first queues the answer its screen
 * needs on a server started once for the class. It then follows the Intent that the settings
 * activity starts into a new MainActivity and checks the rows by their texts.
 * filterListFailureIsShown opens the same list directly through StoriesFilterNavigator to check
 * the failure toast.
 */
package com.vk.stories;

import com.dalsaza.lite.ApiStandIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.live.controller.LiveVideoController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StorySettingsTest {
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        // The server starts with no answers; each test registers the one method it calls before
        // building its activity.
        api = ApiStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    /**
     * Collects the text of every TextView under view, depth first and in child order, including
     * switches and buttons since they extend TextView. Leaf views that are not TextViews add
     * nothing. This order is what the hidden-authors assertion compares.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void liveSwitchAndFilterListOfHiddenAuthors() throws Exception {
        // stories.getBanned lists ids 11 and 12 with their profiles; the screen is expected to
        // show a heading and then one name for each id.
        api.answer("stories.getBanned.json", "{\"response\":{\"count\":2,\"items\":[11,12],\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},"
                        + "{\"id\":12,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}}");
        StorySettingsActivity settings = Robolectric.buildActivity(StorySettingsActivity.class).setup().get();
        View liveRow = settings.findViewById(R.id.stories_settings_live);
        // The switch is the row's first child. Clicking the row, not the switch, must toggle it
        // off and also disable live video in LiveVideoController.
        SwitchCompat liveSwitch = (SwitchCompat) ((ViewGroup) liveRow).getChildAt(0);
        assertTrue(liveSwitch.isChecked());
        liveRow.performClick();
        assertFalse(liveSwitch.isChecked());
        assertFalse(LiveVideoController.getInstance().isEnabled());

        settings.findViewById(R.id.stories_settings_filter).performClick();
        // The filter row starts an Intent instead of showing the list itself. Building
        // MainActivity from that Intent opens the list fragment in the main container.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Polls until there are more than two texts, meaning the heading plus both names, because
        // the list fills only after the API answers.
        ApiStandIn.idleUntil(() -> texts(main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView()).size() > 2);
        View list = main.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        assertEquals("[Hidden from stories, Ann Lee, Bob Ray]", texts(list).toString());
    }

    @Test
    public void filterListFailureIsShown() throws Exception {
        // Error 10 must produce a fixed toast text, not the server's error message.
        api.answer("stories.getBanned.json", "{\"error\":{\"error_code\":10,\"error_msg\":\"Internal error\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new StoriesFilterNavigator().open(main);
        ApiStandIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The list could not be loaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyScreenSavesTheChosenCategoryAndCloses() throws Exception {
        api.answer("account.setPrivacy.json", "{\"response\":{\"category\":\"friends\"}}");
        StorySettingsActivity settings = Robolectric.buildActivity(StorySettingsActivity.class).setup().get();
        settings.findViewById(R.id.stories_settings_privacy).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewGroup list = main.findViewById(R.id.privacy_list);
        List<String> rows = new ArrayList<>();
        View friends = null;
        // Records every row in order and keeps the Friends only row to click. The expected order
        // is a heading followed by four choices.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            rows.add(row.getText().toString());
            if ("Friends only".contentEquals(row.getText())) {
                friends = row;
            }
        }
        assertEquals("[Who can see my stories, All users, Friends and friends of friends, Friends only, Only me]", rows.toString());
        friends.performClick();
        // Choosing a category must save it and close the screen. The wait ends when MainActivity
        // is finishing, and the request must carry key stories and value friends.
        ApiStandIn.idleUntil(main::isFinishing);
        api.assertSent("account.setPrivacy", "key", "stories", "value", "friends");
    }
}
