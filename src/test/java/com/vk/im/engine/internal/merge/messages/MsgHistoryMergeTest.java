/*
 * Merging one full page of server messages into a dialog's cached history drops the cached
 * messages the page lacks, keeps the cached local id for a message the page repeats, and reads
 * back in ascending id order. The test gets the engine environment from a command that only
 * returns it, and seeds storage directly through the message storage manager. It then runs the
 * merge task and reads the history back through the same manager.
 */
package com.vk.im.engine.internal.merge.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.commands.BaseImEngineCmd;
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager;
import com.vk.im.engine.models.Direction;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.MsgFromUser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A dialog's history page from the server merged into the engine's cache. */
@RunWith(RobolectricTestRunner.class)
public class MsgHistoryMergeTest {
    /**
     * JUnit applies a class rule once around all tests of the class, and it requires the field to
     * be public and static.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();

    /**
     * Builds a message as a server page carries it: an id, a body and a fixed sender, with no
     * local id, dialog id or weight set here.
     */
    private static MsgFromUser fromServer(int vkId, String body) {
        MsgFromUser msg = new MsgFromUser();
        msg.setVkId(vkId);
        msg.setBody(body);
        msg.setFrom(Member.fromUserId(11));
        return msg;
    }

    @Test
    public void aWholeHistoryPageReplacesTheDialogsCachedMessagesAndReadsBackInOrder() throws Exception {
        // The command returns the environment it is given, and submitBlocking hands that value
        // back, so the test can use storage outside a command.
        ImEnvironment env = ImEngineHolder.get().submitBlocking(this, new BaseImEngineCmd<ImEnvironment>() {
            @Override
            public ImEnvironment execute(ImEnvironment environment) {
                return environment;
            }
        });
        MsgStorageManager messages = env.getStorageManager().getMessages();
        // Seeds dialog 20 with two messages whose weights equal their ids: id 6 is also on the
        // page below, id 3 is not. Local ids come from the storage's own generator.
        MsgFromUser kept = fromServer(6, "old");
        kept.setLocalId(messages.generateLocalId());
        kept.setDialogId(20);
        kept.setWeight(new Weight(6));
        MsgFromUser gone = fromServer(3, "deleted on the server");
        gone.setLocalId(messages.generateLocalId());
        gone.setDialogId(20);
        gone.setWeight(new Weight(3));
        messages.saveMsgs(Arrays.asList(kept, gone));

        // The page holds ids 7, 5 and 6 out of order and lacks id 3; the second argument, 7, is
        // the highest id on the page.
        new MsgHistoryFromServerMergeTask(20, 7, Arrays.asList(fromServer(7, "c"), fromServer(5, "a"), fromServer(6, "b")), true, true)
                .merge(env);

        // Reads up to 10 messages before the maximum weight, which here covers the whole dialog.
        List<Msg> history = messages.getHistory(20, Weight.max(), Direction.BEFORE, 10);
        List<String> bodies = new ArrayList<>();
        for (Msg msg : history) {
            bodies.add(((MsgFromUser) msg).getBody());
        }
        // Bodies a, b and c belong to ids 5, 6 and 7, so the order follows the ids, not the page
        // order, and id 6 now carries the server body instead of "old".
        assertEquals(Arrays.asList("a", "b", "c"), bodies);
        // The merged id 6 keeps the local id of its cached copy and does not get a new one.
        assertEquals(kept.getLocalId(), history.get(1).getLocalId());
        // Id 3 was cached but absent from the page, and after the merge it can no longer be found.
        assertNull(messages.getByVkId(3));
    }
}
