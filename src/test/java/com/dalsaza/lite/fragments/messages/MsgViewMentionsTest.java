/*
 * Checks the @mention sheet in a group chat's write bar. The test registers answers for the list,
 * the conversation, the history, the members and users.get, then opens the chat Friends. It types
 * "Hi @" with the cursor after the @. The sheet lists the matching members by domain and leaves
 * out Me Self; typing further narrows the list. Tapping a member replaces the typed mention with
 * an id mention. The members are fetched once for both queries.
 */
package com.dalsaza.lite.fragments.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

/** The @mention sheet of a group chat's write bar. */
@RunWith(RobolectricTestRunner.class)
public class MsgViewMentionsTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void typingAnAtShowsTheMatchingMembersAndChoosingOneInsertsTheMention() throws Exception {
        // members_count 3 matches the three members in the members answer.
        String chat = "{\"peer\":{\"id\":2000000002,\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Friends\",\"members_count\":3}}";
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":" + chat
                + ",\"last_message\":{\"id\":51,\"from_id\":101,\"date\":9001,\"text\":\"Hey\"}}]}}");
        api.answer("messages.getConversationsById.json", "{\"response\":{\"count\":1,\"items\":[" + chat + "]}}");
        api.answer("messages.getHistory.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":51,\"peer_id\":2000000002,"
                + "\"from_id\":101,\"date\":9001,\"text\":\"Hey\"}]}}");
        // The members answer gives each member a domain; the sheet shows these as @annlee, @bobray
        // and @me.
        api.answer("messages.getConversationMembers.json", "{\"response\":{\"count\":3,\"items\":[{\"member_id\":101},{\"member_id\":102},"
                + "{\"member_id\":7}],\"profiles\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"domain\":\"annlee\"},"
                + "{\"id\":102,\"first_name\":\"Bob\",\"last_name\":\"Ray\",\"domain\":\"bobray\"},"
                + "{\"id\":7,\"first_name\":\"Me\",\"last_name\":\"Self\",\"domain\":\"me\"}]}}");
        // users.get returns the same three profiles, in case the sheet loads members through it.
        api.answer("users.get.json", "{\"response\":[{\"id\":101,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"domain\":\"annlee\"},"
                + "{\"id\":102,\"first_name\":\"Bob\",\"last_name\":\"Ray\",\"domain\":\"bobray\"},"
                + "{\"id\":7,\"first_name\":\"Me\",\"last_name\":\"Self\",\"domain\":\"me\"}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.onOptionsItemSelected(new RoboMenuItem(R.string.vkim_messages_open));
        View root = activity.getWindow().getDecorView();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Friends") != null);
        ((View) ApiStandIn.findText(root, "Friends").getParent()).performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.texts(root).contains("Hey"));

        EditText edit = root.findViewById(com.vk.im.ui.R.id.writebar_edit);
        // setText alone may leave the cursor elsewhere; setSelection(4) puts it right after the @,
        // where the mention starts.
        edit.setText("Hi @");
        edit.setSelection(4);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "@bobray") != null);
        assertNotNull(ApiStandIn.findText(root, "@annlee"));
        // Me Self, id 7, is left out of the sheet.
        assertNull(ApiStandIn.findText(root, "@me"));

        // "bo" narrows the query to @bo, which matches bobray but not annlee.
        edit.append("bo");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "@annlee") == null);
        // The tap goes to the row, which is the parent of the name text.
        View bob = (View) ApiStandIn.findText(root, "Bob Ray").getParent();
        bob.performClick();
        // The typed "@bo" becomes @id102 followed by a space, so typing can go on straight after
        // the mention.
        assertEquals("Hi @id102 ", edit.getText().toString());
        // Both queries, "@" and "@bo", are served by a single members request.
        assertTrue(api.count("messages.getConversationMembers") == 1);
    }
}
