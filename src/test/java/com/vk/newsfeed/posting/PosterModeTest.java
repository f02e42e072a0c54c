/*
 * Drives the composer's poster mode through MainActivity. Every test opens News, taps "What's
 * new?" and picks one of the backgrounds that execute.getPostingSettings returns. It then checks
 * how text moves between the poster field and the plain posting_text field. The settings give
 * max_length 160, two backgrounds under Colours and one under Photos, and the tests probe the
 * 160-character and 4-line limits. controller is set by pickBackground and torn down after each
 * test.
 */
package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.newsfeed.FeedApiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

/** The composer's poster mode: the backgrounds of execute.getPostingSettings, and the poster's 160 characters and 4 lines. */
@RunWith(RobolectricTestRunner.class)
public class PosterModeTest extends FeedApiTest {
    /**
     * Set only by pickBackground, which each test calls before closeScreen uses it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServer() throws Exception {
        api.reset();
        // The feed has no items, so "What's new?" is the one thing the tests wait for on that
        // screen.
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[],\"next_from\":\"\"}}");
        // Each background's id is the tag of its preview, which pickBackground finds with
        // findViewWithTag, and picking id 2 sends poster_bkg_id 2.
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[],\"poster_settings\":{"
                + "\"constants\":{\"max_length\":160,\"publish_limit\":5},\"categories\":["
                + "{\"id\":\"colours\",\"title\":\"Colours\",\"backgrounds\":["
                + "{\"id\":1,\"postfix\":\"ffffff\",\"preview\":\"p1\",\"url\":\"u1\"},"
                + "{\"id\":2,\"postfix\":\"ff0000\",\"preview\":\"p2\",\"url\":\"u2\"}]},"
                + "{\"id\":\"photos\",\"title\":\"Photos\",\"backgrounds\":[{\"id\":3,\"postfix\":\"000000\",\"preview\":\"p3\",\"url\":\"u3\"}]}]}}}");
        api.answer("wall.post.json", "{\"response\":{\"post_id\":78}}");
    }

    @After
    public void closeScreen() {
        // Destroys the activity so the next test builds a fresh one.
        controller.pause().stop().destroy();
    }

    /** "News", "What's new?", then the background of the given id from the composer's bottom panel. */
    private View pickBackground(int id) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "What's new?") != null);
        ApiStandIn.findText(root, "What's new?").performClick();
        // The poster panel can be in the tree before it is shown, so both presence and isShown are
        // checked.
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_poster_panel) != null && root.findViewById(R.id.posting_poster_panel).isShown());
        ViewGroup previews = root.findViewById(R.id.posting_poster_previews);
        assertEquals(4, previews.getChildCount());
        // findViewWithTag gets the boxed int id, and the tap swaps posting_text for the poster
        // view.
        previews.findViewWithTag(id).performClick();
        assertTrue(root.findViewById(R.id.posting_poster).isShown());
        assertFalse(root.findViewById(R.id.posting_text).isShown());
        return root;
    }

    private static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    @Test
    public void aPosterIsPublishedWithItsBackground() throws Exception {
        View root = pickBackground(2);
        EditText poster = root.findViewById(R.id.posting_poster_text);
        // Background 2 has postfix ff0000, and the poster text shows it as the opaque colour
        // 0xffff0000.
        assertEquals(0xffff0000, poster.getCurrentTextColor());
        assertTrue(root.findViewById(R.id.posting_poster_previews).findViewWithTag(2).isSelected());
        assertTrue(ApiStandIn.texts(root).contains("Colours"));
        type(root, R.id.posting_poster_text, "Hi there");

        // close publishes, sending the poster text as message and the picked background's id as
        // poster_bkg_id.
        root.findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        Map<String, String> params = api.lastCall("wall.post");
        assertEquals("Hi there", params.get("message"));
        assertEquals("2", params.get("poster_bkg_id"));
    }

    @Test
    public void aFifthLineLeavesThePoster() throws Exception {
        View root = pickBackground(3);
        // Four lines still fit the poster.
        type(root, R.id.posting_poster_text, "a\nb\nc\nd");
        assertTrue(root.findViewById(R.id.posting_poster).isShown());

        // A fifth line moves the whole text into posting_text and hides both the poster and its
        // panel.
        type(root, R.id.posting_poster_text, "a\nb\nc\nd\ne");
        assertFalse(root.findViewById(R.id.posting_poster).isShown());
        assertEquals("a\nb\nc\nd\ne", ((EditText) root.findViewById(R.id.posting_text)).getText().toString());
        assertFalse(root.findViewById(R.id.posting_poster_panel).isShown());
    }

    @Test
    public void textOver160CharactersLeavesThePosterAndShortTextReturnsToIt() throws Exception {
        View root = pickBackground(1);
        StringBuilder text = new StringBuilder();
        // Five-character words are appended until the builder reaches 160 characters, and 32 words
        // make exactly 160, so substring(0, 160) is the whole text.
        while (text.length() < 160) {
            text.append("word ");
        }
        type(root, R.id.posting_poster_text, text.substring(0, 160));
        assertTrue(root.findViewById(R.id.posting_poster).isShown());

        // text + "!" has 161 characters, one past max_length, so the composer leaves poster mode.
        type(root, R.id.posting_poster_text, text + "!");
        assertFalse(root.findViewById(R.id.posting_poster).isShown());
        assertTrue(root.findViewById(R.id.posting_text).isShown());

        // Typing short text into the plain field brings the poster back and carries the text
        // across to it.
        type(root, R.id.posting_text, "Short again");
        assertTrue(root.findViewById(R.id.posting_poster).isShown());
        assertEquals("Short again", ((EditText) root.findViewById(R.id.posting_poster_text)).getText().toString());
    }
}
