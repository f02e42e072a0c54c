/*
 * Loads the dialog list from the network through the engine so the chat and its last message are
 * stored, and takes that message's local id. InfoLoader is then asked by peer and local id for the
 * dialog, the message and the sender's profile. A local id with no stored message must give null.
 */
package com.dalsaza.lite.im.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetCmd;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.dialogs.DialogsHistory;
import com.vk.im.engine.models.messages.MsgFromUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A message's notification info: its dialog, the message and the sender's profile, from the engine; none for an unknown message. */
@RunWith(RobolectricTestRunner.class)
public class InfoLoaderTest {
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    @Test
    public void loadsTheDialogTheMessageAndTheSender() throws Exception {
        // One chat JSON feeds both answers, so the dialog InfoLoader gets carries the title
        // "Hikers".
        String chat = "{\"peer\":{\"id\":2000000003,\"type\":\"chat\"},\"chat_settings\":{\"title\":\"Hikers\"}}";
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":1,\"items\":[{\"conversation\":" + chat + ","
                + "\"last_message\":{\"id\":40,\"peer_id\":2000000003,\"from_id\":8,\"date\":9000,\"text\":\"Up we go\"}}],"
                + "\"profiles\":[{\"id\":8,\"first_name\":\"Anna\",\"last_name\":\"Lee\"}]}}");
        api.answer("messages.getConversationsById.json", "{\"response\":{\"count\":1,\"items\":[" + chat + "]}}");
        ImEngine engine = ImEngineHolder.get();
        // submitBlocking waits for the command's result; the args ask for the main filter, up to
        // 30 dialogs, from the network source.
        DialogsHistory history = engine.submitBlocking(this, new DialogsHistoryGetCmd(
                new DialogsHistoryGetArgs(Weight.initial(), DialogsFilter.MAIN, 30, Source.NETWORK, true, null)));
        // loadInfo takes the engine's local id, not the server's message id 40.
        int localId = history.latestMsg.get(2000000003).getLocalId();

        Info info = InfoLoader.INSTANCE.loadInfo(engine, 2000000003, localId);

        assertEquals("Hikers", info.getDialog().getChatSettings().getTitle());
        assertEquals("Up we go", ((MsgFromUser) info.getMsg()).getBody());
        // The sender, from_id 8, is found in the users map by id.
        assertEquals("Anna Lee", info.getProfiles().getUsers().get(8).getName());
        // localId + 100 names no stored message, so no info is built.
        assertNull(InfoLoader.INSTANCE.loadInfo(engine, 2000000003, localId + 100));
    }
}
