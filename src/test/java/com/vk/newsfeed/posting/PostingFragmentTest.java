package com.vk.newsfeed.posting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.newsfeed.FeedApiTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PostingFragmentTest extends FeedApiTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void resetServer() throws Exception {
        api.reset();
        api.answer("execute.getPostingSettings.json", "{\"response\":{\"groups\":[{\"id\":20,\"name\":\"Chess club\",\"is_admin\":1}]}}");
        api.answer("wall.post.json", "{\"response\":{\"post_id\":77}}");
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    private View openComposer() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        new PostingFragment.Builder().withOwner(7).withDraft().open(controller.get());
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null && api.count("execute.getPostingSettings") > 0);
        return root;
    }

    private static void type(View root, String text) {
        ((EditText) root.findViewById(R.id.posting_text)).setText(text);
    }

    private Map<String, String> publish(View root) throws InterruptedException {
        root.findViewById(R.id.close).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.post") == 1);
        return api.lastCall("wall.post");
    }

    @Test
    public void typedTextIsPublishedOnTheUsersWall() throws Exception {
        View root = openComposer();
        assertFalse(root.findViewById(R.id.close).isEnabled());
        type(root, "Hello wall");
        assertTrue(root.findViewById(R.id.close).isEnabled());
        ((CheckBox) root.findViewById(R.id.posting_friends_only)).performClick();

        Map<String, String> params = publish(root);
        assertEquals("7", params.get("owner_id"));
        assertEquals("Hello wall", params.get("message"));
        assertEquals("1", params.get("friends_only"));
        ApiStandIn.idleUntil(() -> controller.get().findViewById(R.id.posting_text) == null);
    }

    @Test
    public void aCommunityChosenInTheHeaderIsTheAuthor() throws Exception {
        View root = openComposer();
        root.findViewById(R.id.dropdown).performClick();
        RecyclerView authors = ((RecyclerPaginatedView) root.findViewById(R.id.authors_list)).recyclerView;
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(authors, "Chess club") != null);
        ((View) ApiStandIn.findText(authors, "Chess club").getParent()).performClick();
        assertEquals("Chess club", ((android.widget.TextView) root.findViewById(R.id.author_name)).getText().toString());
        assertTrue(root.findViewById(R.id.posting_sign).isShown());
        assertFalse(root.findViewById(R.id.posting_friends_only).isShown());
        ((CheckBox) root.findViewById(R.id.posting_sign)).performClick();
        type(root, "Club post");

        Map<String, String> params = publish(root);
        assertEquals("-20", params.get("owner_id"));
        assertEquals("1", params.get("signed"));
        assertEquals("1", params.get("from_group"));
    }

    @Test
    public void extraSettingsGoWithThePost() throws Exception {
        View root = openComposer();
        type(root, "Quiet post");
        root.findViewById(R.id.posting_more_settings).performClick();
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_settings_comments) != null);
        ((CheckBox) root.findViewById(R.id.posting_settings_comments)).performClick();
        root.findViewById(R.id.posting_settings_done).performClick();
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_settings_comments) == null);

        Map<String, String> params = publish(root);
        assertEquals("1", params.get("close_comments"));
        assertEquals("Quiet post", params.get("message"));
    }

    @Test
    public void anUnchangedPostEditedFromTheFeedAsksBeforeItIsSavedAgain() throws Exception {
        api.answer("newsfeed.get.json", "{\"response\":{\"items\":[{\"type\":\"post\",\"source_id\":7,\"post_id\":5,"
                + "\"date\":" + System.currentTimeMillis() / 1000 + ",\"text\":\"Old text\",\"can_edit\":1,"
                + "\"likes\":{\"count\":0},\"comments\":{\"count\":0},\"reposts\":{\"count\":0}}],\"next_from\":\"\"}}");
        api.answer("wall.edit.json", "{\"response\":{\"post_id\":5}}");
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.string.newsfeed_open));
        View root = controller.get().findViewById(R.id.main_container);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Old text"));
        RecyclerView list = ((RecyclerPaginatedView) root.findViewById(R.id.list)).recyclerView;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.newsfeed_header_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(7));
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.posting_text) != null);
        assertEquals("Old text", ((EditText) root.findViewById(R.id.posting_text)).getText().toString());

        root.findViewById(R.id.close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, api.count("wall.edit"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ApiStandIn.idleUntil(() -> api.count("wall.edit") == 1);
        Map<String, String> params = api.lastCall("wall.edit");
        assertEquals("5", params.get("post_id"));
        assertEquals("7", params.get("owner_id"));
        assertEquals("Old text", params.get("message"));
    }

    @Test
    public void theTextIsKeptAsADraftWhenTheScreenPauses() throws Exception {
        View root = openComposer();
        type(root, "Unfinished thought");
        controller.pause().stop().destroy();
        controller = null;

        View again = openComposer();
        ApiStandIn.idleUntil(() -> "Unfinished thought".equals(((EditText) again.findViewById(R.id.posting_text)).getText().toString()));
        Map<String, String> params = publish(again);
        assertEquals("Unfinished thought", params.get("message"));
    }
}
