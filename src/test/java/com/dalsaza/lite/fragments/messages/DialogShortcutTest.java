/*
 * Drives the dialog list's long-tap options against the ApiStandIn server rule, whose calls are
 * reset before each test. The shortcut test pins a user's dialog and starts a fresh activity from
 * the shortcut's intent. The delete test removes one of two rows, and the request tests open the
 * requests list from its count to accept or decline requests, one of which the server refuses.
 * choose picks an option by its text, while the first two tests pick one by its position from the
 * end of the list.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;

/**
 * A dialog's options from its long tap in the dialog list: a user's dialog pinned on the home screen (the shortcut opens the
 * chat), deleting a dialog, and answering a message request from the list that the requests' count opens (a request whose
 * answer the server refuses comes back).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogShortcutTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /** Each test counts only its own calls. */
    @Before
    public void freshServer() throws IOException {
        // Without this, count and lastCall would also see calls from earlier tests on the same
        // class rule.
        api.reset();
    }

    @Test
    public void theShortcutCarriesTheUsersNameAndAvatarAndOpensTheChat() throws Exception {
        // One user dialog, peer 101, whose profile gives the row its name, Ann Lee.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":{\"peer\":{\"id\":101,"
                + "\"type\":\"user\"}},\"last_message\":{\"id\":12,\"from_id\":101,\"date\":9000,\"text\":\"Last\"}}],"
                + "\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        api.answer("messages.getHistory.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":12,\"peer_id\":101,\"from_id\":101,"
                + "\"date\":9000,\"text\":\"Last\"}]}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Ann Lee") != null);
        ((View) ApiStandIn.findText(root, "Ann Lee").getParent()).performLongClick();
        // The pin option is the dialog's last item, so its index is the item count minus one.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(options).clickOnItem(options.getListView().getCount() - 1);
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        // Pinning may finish after the click returns, so the test waits until the manager lists a
        // pinned shortcut.
        ApiStandIn.idleUntil(() -> !manager.getPinnedShortcuts().isEmpty());
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Ann Lee", pinned.get(0).getShortLabel().toString());

        // The new activity is built from the shortcut's own intent, so the chat must open from
        // that intent alone.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, pinned.get(0).getIntent()).setup().visible().get();
        View chat = opened.getWindow().getDecorView();
        // The chat loads its history from the server, so the wait needs both a getHistory call and
        // its message shown.
        ApiStandIn.idleUntil(() -> api.count("messages.getHistory") > 0 && ApiStandIn.findText(chat, "Last") != null);
        assertEquals("101", api.lastCall("messages.getHistory").get("peer_id"));
        // The write bar's presence shows that the chat screen opened, not the list.
        assertTrue(chat.findViewById(com.vk.im.ui.R.id.writebar_edit) != null);
    }

    @Test
    public void deleteRemovesTheDialogsRowOnceTheServerDeletedIt() throws Exception {
        // Two dialogs, so the test can check that the other one, Keep me, stays.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":2,\"items\":[{\"conversation\":{\"peer\":{\"id\":141,"
                + "\"type\":\"user\"}},\"last_message\":{\"id\":31,\"from_id\":141,\"date\":9100,\"text\":\"Old news\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":142,\"type\":\"user\"}},\"last_message\":{\"id\":30,\"from_id\":142,\"date\":9000,"
                + "\"text\":\"Keep me\"}}],\"profiles\":[{\"id\":141,\"first_name\":\"Ola\",\"last_name\":\"Berg\"},"
                + "{\"id\":142,\"first_name\":\"Pia\",\"last_name\":\"Lind\"}]}}");
        // last_deleted_id 31 is the latest message of the dialog being deleted.
        api.answer("messages.deleteConversation.json", "{\"response\":{\"last_deleted_id\":31}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Old news") != null && ApiStandIn.findText(root, "Keep me") != null);
        ((View) ApiStandIn.findText(root, "Old news").getParent()).performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Delete is the second item from the end, right before the pin option.
        Shadows.shadowOf(options).clickOnItem(options.getListView().getCount() - 2);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Old news") == null);
        assertEquals("141", api.lastCall("messages.deleteConversation").get("peer_id"));
        assertTrue(ApiStandIn.findText(root, "Keep me") != null);
    }

    /** The long tap's option with that text on the row that says text. */
    private static void choose(View root, String text, String option) {
        ((View) ApiStandIn.findText(root, text).getParent()).performLongClick();
        // Looks through every list item and clicks the first one equal to option. Items are
        // compared with equals against the string, so the adapter's items must be the option
        // strings themselves. If nothing matches, the test fails with an AssertionError naming the
        // option.
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < options.getListView().getCount(); i++) {
            if (option.equals(options.getListView().getItemAtPosition(i))) {
                Shadows.shadowOf(options).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void theRequestsCountOpensTheRequestsWhereOneIsAcceptedAndOneDeclined() throws Exception {
        // Two dialogs are pending message requests, and one, peer 153, is an ordinary dialog.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":3,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":151,\"type\":\"user\"},\"message_request\":\"pending\"},"
                + "\"last_message\":{\"id\":52,\"from_id\":151,\"date\":9200,\"text\":\"Can we talk?\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":152,\"type\":\"user\"},\"message_request\":\"pending\"},"
                + "\"last_message\":{\"id\":51,\"from_id\":152,\"date\":9100,\"text\":\"Cheap offers\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":153,\"type\":\"user\"}},"
                + "\"last_message\":{\"id\":50,\"from_id\":153,\"date\":9000,\"text\":\"See you\"}}]}}");
        api.answer("messages.acceptMessageRequest.json", "{\"response\":1}");
        api.answer("messages.denyMessageRequest.json", "{\"response\":1}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        // The main list shows a count of the two pending requests in place of their rows, so Can
        // we talk? must not appear there.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Message requests: 2") != null);
        assertTrue(ApiStandIn.findText(root, "Can we talk?") == null);

        ApiStandIn.findText(root, "Message requests: 2").performClick();
        // The requests list is loaded again with filter message_request. The same answer is
        // served, yet only the two requests may show, not See you.
        ApiStandIn.idleUntil(() -> "message_request".equals(api.lastCall("messages.getConversations").get("filter"))
                && ApiStandIn.findText(root, "Can we talk?") != null && ApiStandIn.findText(root, "Cheap offers") != null);
        assertTrue(ApiStandIn.findText(root, "See you") == null);
        choose(root, "Can we talk?", "Accept request");
        // Each answered request leaves the list, and its kind of call is counted exactly once,
        // since the calls were reset before the test.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Can we talk?") == null && api.count("messages.acceptMessageRequest") == 1);
        api.assertSent("messages.acceptMessageRequest", "peer_id", "151");
        choose(root, "Cheap offers", "Decline request");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Cheap offers") == null && api.count("messages.denyMessageRequest") == 1);
        api.assertSent("messages.denyMessageRequest", "peer_id", "152");
    }

    @Test
    public void aRequestWhoseAcceptTheServerRefusesComesBackToTheRequestsAndTheirCount() throws Exception {
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":161,\"type\":\"user\"},\"message_request\":\"pending\"},"
                + "\"last_message\":{\"id\":62,\"from_id\":161,\"date\":9200,\"text\":\"Hello there\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":162,\"type\":\"user\"}},"
                + "\"last_message\":{\"id\":61,\"from_id\":162,\"date\":9100,\"text\":\"See you\"}}]}}");
        // error_code 15 makes acceptMessageRequest fail, which must bring the request back.
        api.answer("messages.acceptMessageRequest.json", "{\"error\":{\"error_code\":15,\"error_msg\":\"Access denied\"}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Message requests: 1") != null);
        ApiStandIn.findText(root, "Message requests: 1").performClick();
        ApiStandIn.idleUntil(() -> "message_request".equals(api.lastCall("messages.getConversations").get("filter"))
                && ApiStandIn.findText(root, "Hello there") != null);

        // Offline, the answer waits for the network: the row's leaving shows before the refusal comes.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the accept call waits, so the row's early removal can be seen on
        // its own.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        choose(root, "Hello there", "Accept request");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Hello there") == null);
        // Restoring the network lets the call go out. Its refusal must put the row back, with the
        // call counted once.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Hello there") != null && api.count("messages.acceptMessageRequest") == 1);
        api.assertSent("messages.acceptMessageRequest", "peer_id", "161");
        // Back on the main list, the refused request still counts: Message requests: 1 shows next
        // to the ordinary dialog.
        ApiStandIn.findText(root, "Show all dialogs").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "See you") != null && ApiStandIn.findText(root, "Message requests: 1") != null);
    }
}
