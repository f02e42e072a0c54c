/*
 * Exercises the message search screen under Robolectric. openMessages loads a dialog list from a
 * canned messages.getConversations answer and opens the Messages screen. A toolbar action then
 * opens the search, and query waits until the search field can be typed in. The first test checks
 * the two search pages and how the server page behaves both online and once the server is stopped.
 * The second starts from member choosing and checks that only the dialogs page exists, that
 * tapping a result marks it chosen, and that no messages.search request is sent. Both tests share
 * one class rule, so answers are registered before the screen opens.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The message search: two pages from the dialog list, the messages that messages.search finds, the offline row; one page when choosing. */
@RunWith(RobolectricTestRunner.class)
public class MsgSearchTest {
    /**
     * One instance serves both tests through the class rule, so state left by one test can reach
     * the other.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    private static View openMessages() throws Exception {
        // The answer holds two dialogs, the chat Hikers and a dialog with Bob Oak; the profiles
        // give the names that rows and search results show.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":2000000003,\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Hikers\"}},"
                + "\"last_message\":{\"id\":40,\"peer_id\":2000000003,\"from_id\":8,\"date\":9000,\"text\":\"Up we go\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":9,\"type\":\"user\"}},\"last_message\":{\"id\":30,\"peer_id\":9,\"from_id\":9,\"date\":8000,\"text\":\"Yo\"}}],"
                + "\"profiles\":[{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"},{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Oak\"}]}}");
        // setup() and visible() bring the activity through its start, so the menu action below
        // works on a shown window.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        // Waiting for Bob Oak's row waits until the list is built from the answer above, rather
        // than returning the empty screen.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Bob Oak") != null);
        return root;
    }

    /**
     * Runs the toolbar item with that id as a tap would, so the fragment's own menu handling is
     * what gets exercised.
     */
    private static void menu(View root, int id) {
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Waits for the screen whose toolbar comes first to hold the query field. */
    private static EditText query(View root) throws Exception {
        // Checking isShown as well as presence waits until the field is visible on screen, not
        // just inflated.
        ApiStandIn.idleUntil(() -> root.findViewById(R.id.vkim_query) != null && root.findViewById(R.id.vkim_query).isShown());
        return root.findViewById(R.id.vkim_query);
    }

    @Test
    public void findsMessagesOnTheServerAndShowsTheOfflineRow() throws Exception {
        // Registered before the screen opens, so the answer is ready when the typed query reaches
        // the server.
        api.answer("messages.search.1.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":31,\"peer_id\":2000000003,\"from_id\":8,"
                + "\"date\":8500,\"text\":\"See you at the lake\"}],\"profiles\":[{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}]}}");
        View root = openMessages();
        menu(root, R.string.vkim_search);
        EditText query = query(root);
        ViewPager pager = root.findViewById(R.id.vkim_viewpager);
        // Two pages, the dialog list and the server's message results, with the tab strip shown to
        // switch between them.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(root.findViewById(R.id.vkim_tab_layout).isShown());

        // Page 1 is the server page, so the text typed next is sent to messages.search.
        pager.setCurrentItem(1);
        query.setText("lake");
        // The hit is shown under its chat, Hikers, with Anna Lee as the author; her name comes
        // from the answer's profiles.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Hikers\nAnna Lee: See you at the lake\n"));
        api.assertSent("messages.search", "q", "lake");

        // Once the server is stopped, the next query fails; "hike" still matches the chat title
        // Hikers, so that row comes before the row that reports no connection.
        api.server.stop();
        query.setText("hike");
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Hikers\nMessages could not be searched: no connection"));
        // Called at the end because the server was stopped, so the other test, which shares the
        // rule, does not start without one.
        api.reset();
    }

    @Test
    public void choosingShowsTheDialogsPageAloneAndGivesTheDialog() throws Exception {
        View root = openMessages();
        // The new-chat action turns the screen into member choosing, and the toolbar title shows
        // it.
        menu(root, R.string.vkim_new_chat);
        ApiStandIn.idleUntil(() -> "Choose members".contentEquals(((Toolbar) root.findViewById(R.id.toolbar)).getTitle()));
        menu(root, R.string.vkim_search);
        EditText query = query(root);
        // While choosing, the pager has one page and the tab strip is GONE, so no space is left
        // for it.
        assertEquals(1, ((ViewPager) root.findViewById(R.id.vkim_viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, root.findViewById(R.id.vkim_tab_layout).getVisibility());

        // "bob" matches Bob Oak's dialog by name.
        query.setText("bob");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Bob Oak") != null);
        ((View) ApiStandIn.findText(root, "Bob Oak").getParent()).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Chosen: 1") != null);
        // In choosing mode, the search filters only the dialogs, so messages.search is never
        // called.
        assertEquals(0, api.count("messages.search"));
    }
}
