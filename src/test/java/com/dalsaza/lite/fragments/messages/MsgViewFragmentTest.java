/*
 * Drives a single user chat under Robolectric. openChat registers a dialog with user 101 and a
 * history answer, opens Messages and taps the dialog, and can run a hook just before the tap. The
 * tests cover the history's parts and unread mark, copying, sending, and sending while offline or
 * while the server page is still pending. They also cover the header actions, service rows whose
 * author name links to the profile, and long presses on links and numbers. awaitCached reads the
 * engine cache directly without running the main looper, so a page can be held back from the
 * screen. The static activity field is set on each openChat, and the tests that check fragments or
 * started activities read it.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.engine.commands.messages.MsgHistoryGetArgs;
import com.vk.im.engine.commands.messages.MsgHistoryGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.profile.ui.BaseProfileFragment;
import com.vk.im.ui.views.image_zhukov.ZhukovLayout;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;

/**
 * A chat opened from the dialog list: its history from the server, and a message sent from the write bar (also while the
 * server's page waits for the network).
 */
@RunWith(RobolectricTestRunner.class)
public class MsgViewFragmentTest {
    /**
     * Shared by all tests; freshServer resets it before each one.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Set by the latest openChat; the tests read it to inspect fragments and started activities.
     */
    private static MainActivity activity;

    /** Each test counts only its own calls. */
    @Before
    public void freshServer() throws IOException {
        // Resetting before each test keeps counts such as messages.send at zero at the start, so
        // each test's count check sees only its own calls.
        api.reset();
    }

    /** Opens "Messages" with one dialog with user 101 and taps it; the chat's root view. */
    static View openChat(String history) throws Exception {
        // Runs openChat with a hook that does nothing.
        return openChat(history, () -> { });
    }

    /** As openChat(history), running beforeTap once the list shows the dialog. */
    static View openChat(String history, Runnable beforeTap) throws Exception {
        // in_read 11 marks messages up to id 11 as read, so a later message such as 12 falls below
        // the unread mark; can_call lets the header offer a call.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":{\"peer\":{\"id\":101,"
                + "\"type\":\"user\"},\"in_read\":11},\"last_message\":{\"id\":12,\"from_id\":101,\"date\":9000,\"text\":\"Last\"}}],"
                + "\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"can_call\":1}]}}");
        api.answer("messages.getHistory.json", history);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Ann Lee") != null);
        // The hook runs after the list is shown but before the chat opens, so the tests can take
        // the network away at exactly that point.
        beforeTap.run();
        ((View) ApiStandIn.findText(root, "Ann Lee").getParent()).performClick();
        // Returns once the message list view exists; the tests still wait for the texts they need.
        ApiStandIn.idleUntil(() -> root.findViewById(com.vk.im.ui.R.id.vkim_msg_list) != null);
        return root;
    }

    /**
     * Two photos, one wide (1600×900) and one tall (900×1600), whose URLs point at the loopback
     * address.
     */
    private static final String PHOTOS = "[{\"type\":\"photo\",\"photo\":{\"id\":1,\"sizes\":[{\"width\":1600,\"height\":900,\"url\":\"http://127.0.0.1/1.jpg\"}]}},"
            + "{\"type\":\"photo\",\"photo\":{\"id\":2,\"sizes\":[{\"width\":900,\"height\":1600,\"url\":\"http://127.0.0.1/2.jpg\"}]}}]";

    static String msg(int id, int from, String text) {
        return msg(id, from, text, "[]");
    }

    static String msg(int id, int from, String text, String attachments) {
        // The date is 8000 plus the id, so dates rise with ids; a message from 7 gets out:1 and is
        // treated as the account's own.
        return "{\"id\":" + id + ",\"peer_id\":101,\"from_id\":" + from + ",\"date\":" + (8000 + id) + ",\"text\":\"" + text + "\""
                + (from == 7 ? ",\"out\":1" : "") + ",\"attachments\":" + attachments + "}";
    }

    @Test
    public void tappingADialogShowsItsHistoryWithItsPartsAndTheMarkAboveTheUnreadAndALongPressCopiesAMessage() throws Exception {
        String parts = "[{\"type\":\"link\",\"link\":{\"url\":\"https://www.example.com/news\",\"title\":\"News\"}},"
                + "{\"type\":\"video\",\"video\":{\"id\":1,\"owner_id\":5,\"title\":\"Trip\",\"duration\":75}}]";
        // Items come newest first, ids 12, 11 and 10; 12 carries the link and the video, and 10
        // carries the two photos.
        View root = openChat("{\"response\":{\"count\":3,\"items\":[" + msg(12, 101, "How are you?", parts) + "," + msg(11, 7, "Hi Ann")
                + "," + msg(10, 101, "Hello", PHOTOS) + "],\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},"
                + "{\"id\":7,\"first_name\":\"Me\",\"last_name\":\"Self\"}]}}");
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("How are you?"));
        RecyclerView list = root.findViewById(com.vk.im.ui.R.id.vkim_msg_list);
        String texts = ApiStandIn.texts(root);
        // The link shows its title and then its host without the www prefix; the video's 75
        // seconds show as 1:15.
        assertTrue(texts, texts.contains("How are you?\nNews\nexample.com\nTrip\n1:15\n"));
        ((View) ApiStandIn.findText(root, "How are you?").getParent()).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) root.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy puts the text first, then a count of the attachments, then one numbered line
        // per attachment: the link's URL and the video's title.
        assertEquals("How are you?\n[2 attachments]\n1. https://www.example.com/news\n2. Trip", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Position 0 holds the oldest message, so scrolling there brings Hello into view.
        list.scrollToPosition(0);
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Hello"));
        texts = ApiStandIn.texts(root);
        // With in_read 11, messages 10 and 11 are read, so the Unread messages mark comes after
        // "Hi Ann" and above message 12.
        assertTrue(texts, texts.contains("Ann Lee\nHello\nMe Self\nHi Ann\nUnread messages\n"));
        ViewGroup helloParts = ((View) ApiStandIn.findText(root, "Hello").getParent()).findViewById(com.vk.im.ui.R.id.vkim_msg_parts);
        ZhukovLayout collage = (ZhukovLayout) helloParts.getChildAt(0);
        assertEquals(2, collage.getChildCount());
        // Both photos are laid out, with the second to the right of the first, so the collage
        // places them side by side.
        assertTrue(collage.getChildAt(0).getWidth() > 0 && collage.getChildAt(1).getLeft() > collage.getChildAt(0).getRight());
        assertEquals("101", api.lastCall("messages.getHistory").get("peer_id"));
    }

    @Test
    public void aMessageSentFromTheWriteBarShowsWhileSendingAndReachesTheServer() throws Exception {
        // Registered before the chat opens, so the send gets 13 as the new message id.
        api.answer("messages.send.json", "{\"response\":13}");
        View root = openChat("{\"response\":{\"count\":1,\"items\":[" + msg(10, 101, "Hello") + "]}}");
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Hello"));
        EditText edit = root.findViewById(com.vk.im.ui.R.id.writebar_edit);
        edit.setText("See you soon");
        root.findViewById(com.vk.im.ui.R.id.vkim_send).performClick();
        // The message shows right away, before the server answers.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "See you soon") != null);
        // Sending clears the write bar.
        assertEquals("", edit.getText().toString());
        ApiStandIn.idleUntil(() -> api.count("messages.send") == 1);
        api.assertSent("messages.send", "peer_id", "101", "message", "See you soon");
        // Once the server's answer is handled, "Sending…" disappears.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Sending…") == null);
        RecyclerView list = root.findViewById(com.vk.im.ui.R.id.vkim_msg_list);
        assertNotNull(list.getAdapter());
        // Two items: the history's Hello and the sent message, so the sent message is not shown
        // twice once confirmed.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void whileTheServersPageWaitsForTheNetworkTheCachedPageShowsAndAMessageSentJoinsItAtOnce() throws Exception {
        api.answer("messages.send.json", "{\"response\":13}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can later restore the same network.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The network is removed after the list shows but before the chat opens, so the server's
        // history page waits.
        View root = openChat("{\"response\":{\"count\":1,\"items\":[" + msg(12, 101, "Last, edited") + "]}}",
                () -> Shadows.shadowOf(connectivity).setActiveNetworkInfo(null));
        // Offline, the server's page waits: the cached one (the list's last message) shows, and so does a message sent now.
        RecyclerView list = root.findViewById(com.vk.im.ui.R.id.vkim_msg_list);
        // "Last" comes from the list's last_message in the cache; the server's version reads
        // "Last, edited", so the cached page is the one that shows.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(list, "Last") != null);
        ((EditText) root.findViewById(com.vk.im.ui.R.id.writebar_edit)).setText("Sent offline");
        root.findViewById(com.vk.im.ui.R.id.vkim_send).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(list, "Sent offline") != null);

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // Once back online, the edited server page arrives and the queued send goes out, exactly
        // once.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(list, "Last, edited") != null && api.count("messages.send") == 1);
        api.assertSent("messages.send", "message", "Sent offline");
    }

    @Test
    public void aMessageSentWhileTheServersPageIsOnItsWayToTheScreenStaysAfterItArrives() throws Exception {
        api.answer("messages.send.json", "{\"response\":13}");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        View root = openChat("{\"response\":{\"count\":1,\"items\":[" + msg(12, 101, "Last, edited") + "]}}",
                () -> Shadows.shadowOf(connectivity).setActiveNetworkInfo(null));
        // The main looper waits: the server's page, merged and read from the cache, is held on its way while a message is sent
        // (whose send waits offline).
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // The main looper is not run here, so the server's page reaches the cache but is not yet
        // delivered to the screen.
        awaitCached("Last, edited");
        // Offline again, so the send below queues instead of reaching the server.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) root.findViewById(com.vk.im.ui.R.id.writebar_edit)).setText("Sent meanwhile");
        root.findViewById(com.vk.im.ui.R.id.vkim_send).performClick();
        awaitCached("Sent meanwhile");
        RecyclerView list = root.findViewById(com.vk.im.ui.R.id.vkim_msg_list);
        // After the looper runs, the delivered server page must not push out the message sent in
        // the meantime.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(list, "Last, edited") != null && ApiStandIn.findText(list, "Sent meanwhile") != null);

        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network lets the queued send go out exactly once.
        ApiStandIn.idleUntil(() -> api.count("messages.send") == 1);
    }

    /** Waits (at most 20 s), without running the main looper, until the chat's cached page holds text. */
    private void awaitCached(String text) throws Exception {
        // Reads only the cache, the latest 30 messages of dialog 101, so no server call is made
        // and the main looper does not run.
        MsgHistoryGetCmd cached = new MsgHistoryGetCmd(new MsgHistoryGetArgs.Builder().setDialogId(101).setLimit(30).setSource(Source.CACHE).build());
        // Up to 2000 tries, 10 ms apart, which gives the 20 s limit; after that the method returns
        // without failing.
        for (int i = 0; i < 2000 && !ImEngineHolder.get().submitBlocking(this, cached).getHistory().list.toString().contains(text); i++) {
            Thread.sleep(10);
        }
    }

    /** Taps the header's actions button and the menu's row with that text. */
    private static void chooseAction(View root, String text) throws Exception {
        PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        root.findViewById(com.vk.im.ui.R.id.vkim_header_more).performClick();
        // The menu counts as open once the latest popup is no longer the one seen before the
        // click.
        ApiStandIn.idleUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ApiStandIn.findText(popup.getContentView(), text).performClick();
    }

    @Test
    public void aCallEndsInTheVoipStandInTheProfileOpensFromTheHeaderMenuAndWhatWasTypedWaitsInTheWriteBarAfterBack() throws Exception {
        View root = openChat("{\"response\":{\"count\":1,\"items\":[" + msg(10, 101, "Hello") + "]}}");
        // The chat must be shown before the typed text and the menu actions.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Hello"));
        ((EditText) root.findViewById(com.vk.im.ui.R.id.writebar_edit)).setText("Half a thought");
        // The text is typed before leaving, so the draft can be checked after coming back.
        chooseAction(root, "Call");
        // Calling ends in a toast with the voip_unavailable string.
        assertEquals(root.getContext().getString(R.string.voip_unavailable), ShadowToast.getTextOfLatestToast());
        chooseAction(root, "Open profile");
        // The write bar leaving the window shows that the profile has replaced the chat.
        ApiStandIn.idleUntil(() -> root.findViewById(com.vk.im.ui.R.id.writebar_edit) == null);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BaseProfileFragment && f.isVisible()));

        activity.onBackPressed();
        // After back, the chat returns and its write bar still holds the unsent text.
        ApiStandIn.idleUntil(() -> root.findViewById(com.vk.im.ui.R.id.writebar_edit) != null);
        assertEquals("Half a thought", ((EditText) root.findViewById(com.vk.im.ui.R.id.writebar_edit)).getText().toString());
    }

    @Test
    public void aChatsNewTitleShowsAsItsServiceMessageWhoseAuthorsNameOpensTheProfile() throws Exception {
        // Message 10 has empty text and a chat_title_update action whose text is the new title,
        // Trip.
        View root = openChat("{\"response\":{\"count\":2,\"items\":[" + msg(11, 101, "After") + ",{\"id\":10,\"peer_id\":101,"
                + "\"from_id\":101,\"date\":8010,\"text\":\"\",\"action\":{\"type\":\"chat_title_update\",\"text\":\"Trip\"}}],"
                + "\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        // "Trip" is the part of the line that must not be a link.
        assertServiceRowOpensTheProfile(root, "Ann Lee renamed the chat to «Trip»", "Trip");
    }

    /** The service row [line] shows; only its author's name is a link, whose tap opens the profile ([plain] is not). */
    private static void assertServiceRowOpensTheProfile(View root, String line, String plain) throws Exception {
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, line) != null);
        TextView text = ApiStandIn.findText(root, line);
        Spanned spanned = (Spanned) text.getText();
        // No clickable span runs from the plain part to the end of the line.
        assertEquals(0, spanned.getSpans(line.indexOf(plain), line.length(), ClickableSpan.class).length);
        // The span covering the first three characters, the start of "Ann", is the author's link;
        // tapping it must open the profile.
        spanned.getSpans(0, 3, ClickableSpan.class)[0].onClick(text);
        ApiStandIn.idleUntil(() -> root.findViewById(com.vk.im.ui.R.id.writebar_edit) == null);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BaseProfileFragment && f.isVisible()));
    }

    @Test
    public void aRemovedChatPhotoShowsAsItsServiceMessageWhoseAuthorsNameOpensTheProfile() throws Exception {
        // A chat_photo_remove action with no text becomes a line naming its author.
        View root = openChat("{\"response\":{\"count\":1,\"items\":[{\"id\":20,\"peer_id\":101,\"from_id\":101,\"date\":8010,"
                + "\"text\":\"\",\"action\":{\"type\":\"chat_photo_remove\"}}],\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        // "removed" is checked to make sure the action's words are not a link.
        assertServiceRowOpensTheProfile(root, "Ann Lee removed the chat photo", "removed");
    }

    /** Presses the link of [text] at the character [at] for long (the touch selects the link), then lifts (its tap). */
    private static void longPress(TextView text, int at) {
        Spannable spannable = (Spannable) text.getText();
        // Takes the first clickable span at that character, so the position must fall inside a
        // link.
        ClickableSpan link = spannable.getSpans(at, at, ClickableSpan.class)[0];
        // Selecting the link's whole range copies what a touch on it does before the long press is
        // handled.
        Selection.setSelection(spannable, spannable.getSpanStart(link), spannable.getSpanEnd(link));
        // The long press is followed by the link's own onClick, as lifting the finger would
        // trigger.
        text.performLongClick();
        link.onClick(text);
    }

    @Test
    public void aLongPressOnALinkCopiesItAndOpensNothingAndOnANumberOffersItsCall() throws Exception {
        // The body holds a URL and a run of digits, so the text gets two links of different kinds.
        String body = "See https://www.example.com/a or 88005553535";
        View root = openChat("{\"response\":{\"count\":1,\"items\":[" + msg(10, 101, body) + "]}}");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, body) != null);
        TextView text = ApiStandIn.findText(root, body);
        // The press lands inside the URL link.
        longPress(text, body.indexOf("example"));
        ClipboardManager clipboard = (ClipboardManager) root.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.example.com/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The long press on a link copies its URL and starts no activity.
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());

        // This press lands inside the digits.
        longPress(text, body.indexOf("8005"));
        android.app.AlertDialog numberActions = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the dialog that offers actions on the number is the call.
        Shadows.shadowOf(numberActions).clickOnItem(0);
        android.content.Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent carries the digits as a tel: URI.
        assertEquals("tel:88005553535", dial.getDataString());
    }
}
