/*
 * Drives the new-chat flow through MainActivity's toolbar menus against canned API answers, and
 * checks a NewChatComponent whose view is built a second time after release. The first test opens
 * the dialog list and waits for its rows. It then picks two members on the choose screen, confirms
 * them, and tries to create the chat first without a title and then with one. The second test
 * builds two views from one component into the same parent and requires the second view to list
 * each member once.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.ui.components.new_chat.NewChatComponent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The dialog list's "New chat": members chosen among the dialogs, a blank title refused with a toast, then the chat created. */
@RunWith(RobolectricTestRunner.class)
public class NewChatTest {
    /**
     * A static class rule, so both tests register their answers on the same instance.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Runs the action of the item with this id on the menu of the toolbar currently in the view
     * tree; the ids passed are string resources, which these menus use as item ids.
     */
    private static void menu(View root, int id) {
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void createsAChatOfTheChosenMembers() throws Exception {
        // Two dialogs, peers 8 and 9, with profiles, so the list's rows read "Anna Lee" and "Bob
        // Oak".
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":8,\"type\":\"user\"}},\"last_message\":{\"id\":20,\"peer_id\":8,\"from_id\":8,\"date\":8000,\"text\":\"Hey\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":9,\"type\":\"user\"}},\"last_message\":{\"id\":10,\"peer_id\":9,\"from_id\":9,\"date\":7000,\"text\":\"Yo\"}}],"
                + "\"profiles\":[{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"},{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Oak\"}]}}");
        // Id 7 is answered too: the members text later lists Max Ray first and counts three, yet
        // createChat is sent only the chosen ids 8 and 9.
        api.answer("users.get.json", "{\"response\":[{\"id\":7,\"first_name\":\"Max\",\"last_name\":\"Ray\"},"
                + "{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"},{\"id\":9,\"first_name\":\"Bob\",\"last_name\":\"Oak\"}]}");
        // createChat answers with the new chat's id, 5.
        api.answer("messages.createChat.json", "{\"response\":5}");

        // The activity must be visible for the toolbar menus to be built and for its views to show
        // loaded text.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        // Bob Oak is the second row of the answer, so its text showing means the list has loaded.
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Bob Oak") != null);

        menu(root, R.string.vkim_new_chat);
        // The list's screen goes first: its rows bear the same names.
        ApiStandIn.idleUntil(() -> "Choose members".contentEquals(((Toolbar) root.findViewById(R.id.toolbar)).getTitle())
                && ApiStandIn.findText(root, "Bob Oak") != null);
        ((View) ApiStandIn.findText(root, "Anna Lee").getParent()).performClick();
        ((View) ApiStandIn.findText(root, "Bob Oak").getParent()).performClick();
        // Done leaves the choose screen for the title screen, which lists the members.
        menu(root, R.string.vkim_done);

        // texts(root) joins the screen's texts, so this waits for the whole members block: the
        // count line, then one name per line.
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Members: 3\nMax Ray\nAnna Lee\nBob Oak"));
        // With the title field still blank, create is refused: a toast asks for a title and no
        // createChat request goes out (count 0).
        menu(root, R.string.vkim_create_chat);
        assertEquals("Give the chat a title", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api.count("messages.createChat"));

        ((EditText) root.findViewById(R.id.vkim_chat_title)).setText("Trip");
        // Once titled, create sends the request, and the new-chat screen closes; its "New chat"
        // text vanishing is the signal.
        menu(root, R.string.vkim_create_chat);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "New chat") == null);
        // The title is sent as typed, and user_ids as a comma-joined list of the two picked ids.
        api.assertSent("messages.createChat", "title", "Trip", "user_ids", "8,9");
    }

    @Test
    public void aViewMadeAgainShowsEachMemberOnce() throws Exception {
        // Only ids 7 and 8 are answered; the component below is given just member 8.
        api.answer("users.get.json", "{\"response\":[{\"id\":7,\"first_name\":\"Max\",\"last_name\":\"Ray\"},"
                + "{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The component is built directly, not through the menus, with an initial member array of
        // {8}.
        NewChatComponent component = new NewChatComponent(activity, ImEngineHolder.get(), new int[]{8});
        FrameLayout parent = new FrameLayout(activity);
        // The first view is filled asynchronously, so the test waits for its members text before
        // releasing.
        TextView first = component.createView(LayoutInflater.from(activity), parent, null, null).findViewById(R.id.vkim_members);
        ApiStandIn.idleUntil(() -> first.getText().length() > 0);

        // Releasing and calling createView again on the same component must start the list afresh:
        // the exact text "Max Ray\nAnna Lee" fails if the first view's members are still held and
        // added again.
        component.release();
        TextView members = component.createView(LayoutInflater.from(activity), parent, null, null).findViewById(R.id.vkim_members);
        ApiStandIn.idleUntil(() -> members.getText().length() > 0);
        assertEquals("Max Ray\nAnna Lee", members.getText().toString());
    }
}
