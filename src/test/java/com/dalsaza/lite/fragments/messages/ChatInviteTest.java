/*
 * Opens a user dialog whose only message holds an invite link and taps the link's clickable span.
 * It then checks the preview screen and the join that follows, against the ApiStandIn server rule.
 */
package com.dalsaza.lite.fragments.messages;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.ApiStandIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat's invite link in a message opens the invite: the chat's title and members, and "Join" opens the joined chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatInviteTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void anInviteLinkShowsTheChatAndJoinOpensIt() throws Exception {
        String body = "Come https://example.org/join/AbC";
        // User id 133 is used only here, because DialogHeaderTest.openChat needs its own user id
        // for each caller.
        View root = DialogHeaderTest.openChat(api, 133, "{\"id\":133,\"first_name\":\"Ida\",\"last_name\":\"Roe\"}", body, "");
        api.answer("messages.getChatPreview.json", "{\"response\":{\"preview\":{\"title\":\"Trip\",\"members_count\":3}}}");
        // Offset 6 lies inside the link, which starts at offset 5 after "Come ". The first
        // clickable span there is the link's, and clicking it asks for the preview.
        TextView text = ApiStandIn.findText(root, body);
        ((Spanned) text.getText()).getSpans(6, 6, ClickableSpan.class)[0].onClick(text);
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Trip") != null && ApiStandIn.findText(root, "3 members") != null);
        api.assertSent("messages.getChatPreview", "link", "https://example.org/join/AbC");

        api.answer("messages.joinChatByInviteLink.json", "{\"response\":{\"chat_id\":9}}");
        // The join answer's chat_id 9 and this conversation's peer 2000000009 differ by
        // 2000000000. The members_count of 4 is one more than the preview's 3, so a header that
        // says 4 members shows the joined chat's data, not the preview's.
        api.answer("messages.getConversationsById.json", "{\"response\":{\"count\":1,\"items\":[{\"peer\":{\"id\":2000000009,"
                + "\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Trip\",\"members_count\":4}}]}}");
        api.answer("messages.getHistory.json", "{\"response\":{\"count\":1,\"items\":[{\"id\":50,\"peer_id\":2000000009,"
                + "\"from_id\":133,\"date\":9100,\"text\":\"Welcome\"}],\"profiles\":[]}}");
        ApiStandIn.findText(root, "Join").performClick();
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root, "Welcome") != null);
        api.assertSent("messages.joinChatByInviteLink", "link", "https://example.org/join/AbC");
        ApiStandIn.idleUntil(() -> ApiStandIn.findText(root.findViewById(com.vk.im.ui.R.id.vkim_header_container), "4 members") != null);
    }
}
