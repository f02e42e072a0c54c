/*
 * One Robolectric test opens the feed with a post drawn on poster background 2 and taps its Try
 * button, which opens the composer in poster mode. The composer's poster settings come from
 * execute.getPostingSettings, whose second background has postfix ff0000. The test checks that
 * this background's preview is selected and that the text takes its colour. After a second of
 * main-looper time the Try button must be gone.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** A post on a poster in the feed: "Try" opens the composer in poster mode on that background, and the button hides. */
@RunWith(RobolectricTestRunner.class)
public class PosterTryButtonTest extends FeedApiTest {
    /**
     * Instance field, set in the test and used by closeScreen after it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    @Test
    public void tryOpensTheComposerOnThePostersBackgroundAndHides() throws Exception {
        api.reset();
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":11,\"post_id\":5,\"date\":1600000000,"
                + "\"text\":\"Big news\",\"poster\":{\"background_id\":2}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        // Two backgrounds in one category; only id 2 matches the post's poster, so its preview and
        // colour are what the composer must pick.
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[],\"poster_settings\":{"
                + "\"constants\":{\"max_length\":160,\"publish_limit\":5},\"categories\":[{\"id\":\"colours\",\"title\":\"Colours\",\"backgrounds\":["
                + "{\"id\":1,\"postfix\":\"ffffff\",\"preview\":\"p1\",\"url\":\"u1\"},{\"id\":2,\"postfix\":\"ff0000\",\"preview\":\"p2\",\"url\":\"u2\"}]}]}}}");
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = controller.get().findViewById(R.id.main_container);
        // Waits until Try exists, since findText gives null until the post is bound.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Try") != null);
        View tryButton = ApiStandIn.findText(root, "Try");
        assertTrue(tryButton.isShown());

        tryButton.performClick();
        // The composer view must both exist and be shown, and its previews appear later, hence a
        // second wait for the preview tagged 2.
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_poster) != null && root.findViewById(R.id.posting_poster).isShown());
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_poster_previews).findViewWithTag(2) != null);
        assertTrue(root.findViewById(R.id.posting_poster_previews).findViewWithTag(2).isSelected());
        // 0xffff0000 is background 2's postfix ff0000 with full alpha added.
        assertEquals(0xffff0000, ((EditText) root.findViewById(R.id.posting_poster_text)).getCurrentTextColor());
        // Runs a second of scheduled main-looper work before checking, so a delayed hide of the
        // button has had time to take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, tryButton.getVisibility());
    }
}
