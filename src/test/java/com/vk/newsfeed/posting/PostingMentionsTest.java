/*
 * Tests the composer's mention list in a PostingFragment opened for owner 7 without a draft. The
 * suggestions come from the mention_suggestions of execute.getPostingSettings, which openComposer
 * sets for each screen. Typing "@" with a query filters them, and a pick puts the plain name into
 * the text while wall.post receives it as [id|name]. A profile picked once is offered again in a
 * later composer even when the settings give no suggestions.
 */
package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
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

/** The composer's mentions: "@query" shows the matching profiles, a picked one is sent as "[id|name]" and kept as recent. */
@RunWith(RobolectricTestRunner.class)
public class PostingMentionsTest extends FeedApiTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServer() throws Exception {
        api.reset();
        api.answer("wall.post.json", "{\"response\":{\"post_id\":79}}");
    }

    @After
    public void closeScreen() {
        // openComposer sets controller in each test, so teardown closes the last screen opened.
        controller.pause().stop().destroy();
    }

    private View openComposer(String suggestions) throws Exception {
        // The answer is set on each call, so a second composer in one test can get a different
        // suggestion list.
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[],\"mention_suggestions\":[" + suggestions + "]}}");
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        new PostingFragment.Builder().withOwner(7).open(controller.get());
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null && api.count("execute.getPostingSettings") > 0);
        return root;
    }

    private static void type(View root, String text) {
        EditText field = root.findViewById(R.id.posting_text);
        field.setText(text);
        // Moving the caret to the end puts it right after the typed "@query".
        field.setSelection(text.length());
    }

    /** Types the text (the settings' suggestions may still be on their way) until the mention list offers the name. */
    private static View offered(View root, String text, String name) throws InterruptedException {
        View mentions = root.findViewById(R.id.posting_mentions);
        // Retyping on every pass lets the filter run again once the suggestions have arrived.
        ApiStandIn.idleUntil(() -> {
            type(root, text);
            return ApiStandIn.findText(mentions, name) != null;
        });
        return mentions;
    }

    @Test
    public void aPickedProfileIsSentAsAMention() throws Exception {
        View root = openComposer("{\"id\":5,\"first_name\":\"Anna\",\"last_name\":\"Smith\",\"domain\":\"anna\"},"
                + "{\"id\":6,\"first_name\":\"Boris\",\"last_name\":\"Ivanov\"}");
        View mentions = offered(root, "Hi @", "Boris Ivanov");
        // "sm" matches Anna Smith's last name but not Boris Ivanov.
        type(root, "Hi @sm");
        assertNull(ApiStandIn.findText(mentions, "Boris Ivanov"));
        ApiStandIn.findText(mentions, "Anna Smith").performClick();
        assertFalse(mentions.isShown());
        // The "@sm" query is replaced by the plain name and a space, and the list closes.
        assertEquals("Hi Anna Smith ", ((EditText) root.findViewById(R.id.posting_text)).getText().toString());

        root.findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        // The sent message holds the name as [id5|Anna Smith] and keeps the trailing space.
        assertEquals("Hi [id5|Anna Smith] ", api.lastCall("wall.post").get("message"));
    }

    @Test
    public void aMentionedProfileIsOfferedAgainAndAnEditInItsNameMakesItText() throws Exception {
        View first = openComposer("{\"id\":8,\"first_name\":\"Vera\",\"last_name\":\"Lis\"}");
        ApiStandIn.findText(offered(first, "@", "Vera Lis"), "Vera Lis").performClick();
        controller.pause().stop().destroy();

        // The second composer's settings have no suggestions, so Vera Lis can only come from the
        // earlier pick.
        View root = openComposer("");
        type(root, "@ve");
        ApiStandIn.findText(root.findViewById(R.id.posting_mentions), "Vera Lis").performClick();
        ((EditText) root.findViewById(R.id.posting_text)).getText().delete(2, 3);

        root.findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        // Deleting index 2, the "r" of "Vera", breaks the mention, so it goes as plain text, "Vea
        // Lis ".
        assertEquals("Vea Lis ", api.lastCall("wall.post").get("message"));
    }
}
