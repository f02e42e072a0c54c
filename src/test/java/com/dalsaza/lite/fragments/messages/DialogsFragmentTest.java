package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.StartScreen;
import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;

import org.junit.AfterClass;

import java.util.List;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** "Messages" from MainActivity's menu: the cached dialogs, then the server's; an error, retry, and the next page on scrolling. */
@RunWith(RobolectricTestRunner.class)
public class DialogsFragmentTest {
    private static ApiStandIn api;

    @BeforeClass
    public static void start() throws Exception {
        // Started by hand instead of as a class rule, so stop must close its server after the
        // class.
        api = ApiStandIn.start();
    }

    @AfterClass
    public static void stop() {
        api.server.stop();
    }

    /** Each test with the calls counted from its own start. */
    @Before
    public void reset() throws Exception {
        api.reset();
    }

    /** A page of messages.getConversations: user dialogs from first on, newest first, each with its latest message. */
    private static String page(int first, int count) {
        StringBuilder items = new StringBuilder();
        StringBuilder profiles = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            // No comma before the first entry of either array.
            String sep = i == first ? "" : ",";
            items.append(sep).append("{\"conversation\":{\"peer\":{\"id\":").append(100 + i).append(",\"type\":\"user\"}},")
                    .append("\"last_message\":{\"id\":").append(1000 - i).append(",\"from_id\":").append(100 + i)
                    .append(",\"date\":").append(5000 - i).append(",\"text\":\"Text ").append(i).append("\"}}");
            profiles.append(sep).append("{\"id\":").append(100 + i).append(",\"first_name\":\"User\",\"last_name\":\"").append(i).append("\"}");
        }
        return "{\"response\":{\"count\":100,\"items\":[" + items + "],\"profiles\":[" + profiles + "]}}";
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Calls ApiStandIn.holds at most four times while the condition is false. The final check
        // gives the result, so a condition that never holds returns false instead of waiting on.
        for (int i = 0; i < 4 && !condition.getAsBoolean(); i++) {
            ApiStandIn.holds(condition);
        }
        return condition.getAsBoolean();
    }

    private static String texts(View root) {
        StringBuilder texts = new StringBuilder();
        // StartScreen.collectTexts appends the view tree's texts to the builder.
        StartScreen.collectTexts(root, texts);
        return texts.toString();
    }

    @Test
    public void showsCachedThenServerDialogsRetriesAfterAnErrorAndPagesOnScroll() throws Exception {
        // Only the first getConversations call is answered, with one chat. The command below makes
        // that call before the activity opens, so Cached chat is already held when the list loads,
        // as the check after the error shows.
        api.answer("messages.getConversations.1.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":{\"peer\":{\"id\":2000000001,"
                + "\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Cached chat\"}},\"last_message\":{\"id\":2000,\"from_id\":7,\"date\":9000,"
                + "\"text\":\"Kept\"}}]}}");
        // submitBlocking returns once the command is done. Its args ask for the MAIN filter's
        // first 30 dialogs from the network.
        ImEngineHolder.get().submitBlocking(this, new DialogsHistoryGetCmd(
                new DialogsHistoryGetArgs(Weight.initial(), DialogsFilter.MAIN, 30, Source.NETWORK, true, null)));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        // The failed call is retried by the API client before the error reaches the list.
        assertTrue(waitFor(() -> root.findViewById(R.id.vkim_error).isShown()));
        View error = root.findViewById(R.id.vkim_error);
        // The cached chat stays shown while the error is visible.
        assertTrue(texts(root), texts(root).contains("Cached chat\nKept\n"));

        // The retry gets a full page of 30 dialogs, users 0 to 29.
        api.answer("messages.getConversations.json", page(0, 30));
        root.findViewById(R.id.vkim_retry).performClick();
        RecyclerView list = root.findViewById(R.id.vkim_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 30));
        assertFalse(error.getVisibility() == View.VISIBLE);
        assertTrue(texts(root), texts(root).contains("Cached chat\nKept\nUser 0\nText 0\nUser 1\nText 1\n"));

        api.answer("messages.getConversations.json", page(30, 5));
        // Scrolling to the last loaded position makes the list ask for the next page, which adds
        // entries 30 to 34.
        list.scrollToPosition(29);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 36));
        List<ApiServer.Call> calls = api.server.calls();
        // The last getConversations call starts from the oldest loaded message, entry 29's id:
        // 1000 - 29 = 971.
        assertEquals("971", calls.stream().filter(c -> c.method.equals("messages.getConversations")).reduce((a, b) -> b).get().params.get("start_message_id"));
    }

    @Test
    public void theOpenListMovesUpADialogWithANewMessageAndShowsWhoTypes() throws Exception {
        // Two dialogs: user 0 (peer 100, newer) above user 1 (peer 101).
        api.answer("messages.getConversations.json", page(0, 2));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        assertTrue(waitFor(() -> texts(root).contains("User 0\nText 0\nUser 1\nText 1\n")));

        // The long poll, waiting to try again, brings a message to the second dialog and the first's typing.
        api.answer("messages.getLongPollServer.json", "{\"response\":{\"server\":\"" + api.server.url() + "/lp\",\"key\":\"k\",\"pts\":10}}");
        // pts goes from 10 to 11. Message 1001 at date 5001 is newer than the list's 1000 at 5000,
        // so user 1's dialog moves above user 0's. User 0's row shows typing… from the typing
        // event for peer 100.
        api.answer("execute.imGetLongPollHistoryExtended.json", "{\"response\":{\"new_pts\":11,\"history\":[{\"type\":\"typing\",\"peer_id\":100,"
                + "\"from_id\":100}],\"messages\":{\"items\":[{\"id\":1001,\"peer_id\":101,\"from_id\":101,\"date\":5001,\"text\":\"New one\"}]}}}");
        assertTrue(texts(root), waitFor(() -> texts(root).contains("User 1\nNew one\nUser 0\ntyping…\n")));
        ImEngineHolder.logout();
    }
}
