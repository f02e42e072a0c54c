/*
 * Opens the contacts import from the friend requests screen and follows it to a friend request.
 * READ_CONTACTS is granted and Phones is registered as the contacts provider. The first toolbar
 * item of the requests screen then swaps in FriendsImportFragment, which sends the contacts'
 * numbers in friends.getByPhones and lists the users found. The test checks which rows
 * RequestDecorationFilter puts a divider under, and that a row's action button sends friends.add
 * for that user. top() reads the fragment in main_container afresh each time, since the menu
 * action replaces it.
 */
package com.vk.friends.recommendations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;

/** The friend requests' "Import contacts": the contacts' numbers find users, who are asked to be friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsImportTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn(5);

    @BeforeClass
    public static void answers() throws IOException {
        // Requests and suggestions are all empty, so the requests screen loads with no rows before
        // the import opens.
        api.answer("friends.getRequestsAndRecommendations.json", "{\"response\":{\"notifications\":{\"count\":0,\"items\":[]},"
                + "\"requests\":{\"count\":0,\"items\":[]},\"recommendations\":{\"count\":0,\"items\":[]}}}");
        api.answer("friends.markAsRead.json", "{\"response\":1}");
        api.answer("account.getCounters.json", "{\"response\":{}}");
        // Both numbers are answered by one call listing two users, Ann Lee (7) and Bob Ray (8).
        api.answer("friends.getByPhones.json", "{\"response\":[{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\"},"
                + "{\"id\":8,\"first_name\":\"Bob\",\"last_name\":\"Ray\"}]}");
        api.answer("friends.add.json", "{\"response\":1}");
    }

    /** The phones provider as the device would answer: two contacts' numbers. */
    public static class Phones extends com.vk.webapp.WebAppsTest.Contacts {
        /**
         * Ignores the URI, selection, arguments and sort order. It returns a MatrixCursor with the
         * asked columns and two rows, each giving one number as its first value, in the order they
         * later reach friends.getByPhones.
         */
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{"+4712345"});
            cursor.addRow(new Object[]{"+4767890"});
            return cursor;
        }
    }

    @Test
    public void contactsFindUsersWhoAreAskedToBeFriends() throws Exception {
        // Granted before the screen opens, so reading the contacts is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // Registers Phones under ContactsContract.AUTHORITY, so queries to the contacts' URIs
        // reach it.
        Robolectric.setupContentProvider(Phones.class, android.provider.ContactsContract.AUTHORITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.friends_open));
        // The fragment's view only appears after pending work has run, so the test waits before
        // reading its toolbar.
        ApiStandIn.idleUntil(() -> top(activity).getView() != null);
        Toolbar toolbar = top(activity).getView().findViewById(R.id.toolbar);
        // Runs the first item of the requests screen's toolbar menu, which is the one that opens
        // the import.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        // Waits for both the fragment swap and the row of the last user in the answer.
        ApiStandIn.idleUntil(() -> top(activity) instanceof FriendsImportFragment && ApiStandIn.findText(top(activity).getView(), "Bob Ray") != null);
        View root = top(activity).getView();
        // The numbers are joined with a comma in the cursor's row order.
        api.assertSent("friends.getByPhones", "phones", "+4712345,+4767890");
        // The screen's title, the found count for the two users, then each user with its Add
        // button.
        assertEquals("Import contacts\nFound in your contacts: 2\nAnn Lee\nAdd\nBob Ray\nAdd\n", ApiStandIn.texts(root));

        // The header and the last row have no divider under them.
        RequestDecorationFilter dividers = new RequestDecorationFilter((FriendsImportFragment) top(activity), toolbar);
        // Positions are the adapter's: 0 is the header, 1 Ann Lee, 2 Bob Ray, and 3 lies past the
        // last row and also reports no divider.
        assertFalse(dividers.hasDivider(0));
        assertTrue(dividers.hasDivider(1));
        assertFalse(dividers.hasDivider(2));
        assertFalse(dividers.hasDivider(3));

        ((View) ApiStandIn.findText(root, "Ann Lee").getParent()).findViewById(R.id.row_action).performClick();
        // The click goes to row_action, found under the parent of Ann's name view, so it acts on
        // her row; the test then waits for "Request sent".
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Request sent") != null);
        // Only user_id 7 is checked for the add sent from the import list.
        api.assertSent("friends.add", "user_id", "7");
    }

    /**
     * Reads whichever fragment main_container shows now; callers call it again after each change
     * instead of keeping the result.
     */
    private static Fragment top(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
