/*
 * Runs the messages engine the app builds (ImEngineHolder.get()) against ApiStandIn, one scenario
 * per test. Commands go through run(), which blocks on submitBlocking, or through submitFromUi
 * with a callback. Results are checked, and the parameters the engine sent are read back with
 * lastCall and server.calls(). The SQLite cache is read directly through the engine's
 * StorageManager or through a second one from openStore(). Work the engine does later, such as
 * queued server calls, logout and the long poll, is awaited with ApiStandIn.idleUntil. The long
 * poll tests start it by setting up an Activity and end with ImEngineHolder.logout().
 */
package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.vk.core.network.TimeProvider;
import com.vk.dto.polls.Owner;
import com.vk.dto.polls.Poll;
import com.vk.im.engine.commands.etc.ContainsRecentlyFailedMsgCmd;
import com.vk.im.engine.commands.etc.ContainsSendingMsgCmd;
import com.vk.im.engine.commands.etc.ProfilesGetCmd;
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs;
import com.vk.im.engine.commands.etc.ReplaceMsgsPollsCmd;
import com.vk.im.engine.events.OnMsgUpdateEvent;
import com.vk.im.engine.internal.api_commands.etc.QueueCheckLongPollApiCmd;
import com.vk.im.engine.models.MemberType;
import com.vk.im.engine.models.ProfilesInfo;
import com.vk.im.engine.models.attaches.AttachImage;
import com.vk.im.engine.models.attaches.AttachPoll;
import com.vk.im.engine.models.attaches.HistoryAttachesResponse;
import com.vk.im.engine.models.attaches.MediaType;
import com.vk.im.engine.models.b.QueueAccessParams;
import com.vk.im.engine.models.dialogs.DialogMembersList;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.models.messages.MsgFromUser;
import com.vk.im.engine.models.messages.MsgIdType;
import com.vk.im.engine.models.messages.MsgsExt;
import com.vk.im.engine.models.messages.MsgSyncState;
import com.vk.im.engine.utils.MsgPermissionHelper;
import com.vk.im.engine.utils.MsgSearchTokenizer;
import com.vk.im.engine.utils.PermissionArgs;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.auth.VKAccountManager;
import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.engine.commands.chats.NewChatCreateCmd;
import com.vk.im.engine.commands.composing.ComposingGetAllCmd;
import com.vk.im.engine.commands.dialogs.DialogGetProfilesExtCmd;
import com.vk.im.engine.commands.dialogs.DialogKeyboardUpdateVisibility;
import com.vk.im.engine.commands.dialogs.DialogsAvatarRemoveCmd;
import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs;
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd;
import com.vk.im.engine.commands.dialogs.DialogsHistoryExtGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs;
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetCmd;
import com.vk.im.engine.commands.dialogs.DialogsPinnedMsgChangeVisibilityCmd;
import com.vk.im.engine.commands.messages.DialogGetAttachHistoryCmd;
import com.vk.im.engine.commands.messages.MsgDeleteCmd;
import com.vk.im.engine.commands.messages.MsgGetByIdExtCmd;
import com.vk.im.engine.commands.messages.MsgSendViaBgCmd;
import com.vk.im.engine.commands.requests.MsgRequestStatusChangeCmd;
import com.vk.im.engine.events.Event;
import com.vk.im.engine.exceptions.ImEngineException;
import com.vk.im.engine.events.OnDialogsUpdateEvent;
import com.vk.im.engine.models.MsgRequestStatus;
import com.vk.im.engine.models.dialogs.Dialog;
import com.vk.im.engine.models.dialogs.DialogMembersListExt;
import com.vk.im.engine.models.dialogs.DialogsHistoryExt;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.commands.users.UsersGetByIdCmd;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage_trigger_impl.StorageTriggerFactoryNoOp;
import com.vk.im.engine.models.EntityIntMap;
import com.vk.im.engine.models.EntityValue;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.models.Source;
import com.vk.im.engine.models.dialogs.DialogsFilter;
import com.vk.im.engine.models.users.User;
import com.vk.im.engine.utils.collection.IntCollectionExtKt;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import apiserver.ApiServer;

/** The messages engine as the app builds it (ImEngineHolder from App), on the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImEngineTest {
    /**
     * One ApiStandIn is shared by the class; each test registers the answers it needs before
     * running commands.
     */
    @ClassRule
    public static final ApiStandIn api = new ApiStandIn();
    /**
     * Taken from ImEngineHolder before every test; one test replaces it with an engine it builds
     * itself.
     */
    private ImEngine engine;

    @Before
    public void setUp() {
        engine = ImEngineHolder.get();
    }

    /**
     * Submits the command with this test as the first argument and blocks until the command
     * finishes, returning its result. An exception the command throws reaches the caller, which is
     * how assertThrows sees ImEngineException and IllegalStateException.
     */
    private <V> V run(com.vk.im.engine.commands.ImEngineCmd<V> cmd) throws Exception {
        return engine.submitBlocking(this, cmd);
    }

    /** A cache of the same file, opened beside the engine, as the next start opens it. */
    private static StorageManager openStore() {
        // Opens a StorageManager on the same vkim.sqlite file for member 7, the engine's user,
        // using StorageTriggerFactoryNoOp rather than the engine's triggers; every caller closes
        // it after use.
        Context context = RuntimeEnvironment.getApplication();
        return new StorageManager(context, "vkim.sqlite", Member.fromUserId(7), StorageTriggerFactoryNoOp.INSTANCE);
    }

    /**
     * A users.get answer with one user, Ann Lee, id 11, used wherever user 11 must be cached.
     */
    private static final String USERS = "{\"response\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_50\":\"http://p/11.jpg\"}]}";

    @Test
    public void startSubmitFromUiAndLogoutClearingTheAccountsStore() throws Exception {
        // The engine is built for member 7, the same member that openStore() opens the file for.
        assertEquals(7, engine.getMember().getId());

        // submitFromUi hands the result to a callback rather than returning it, so a latch waits
        // up to 5 seconds for it.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<EntityValue<Integer>> result = new AtomicReference<>();
        engine.submitFromUi(this, new DialogsCountGetCmd(DialogsFilter.REQUESTS, Source.CACHE), v -> {
            result.set(v);
            done.countDown();
        }, Throwable::printStackTrace);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // No request dialogs are cached yet, so the REQUESTS count read from the cache is 0.
        assertEquals(Integer.valueOf(0), result.get().getValue());

        api.answer("users.get.json", USERS);
        // A network fetch of user 11 writes it to the file, which a second StorageManager then
        // reads.
        run(new UsersGetByIdCmd(IntCollectionExtKt.intListOf(11), Source.NETWORK));
        StorageManager store = openStore();
        assertEquals(1, store.getUsers().getUsers(IntCollectionExtKt.intListOf(11)).size());
        store.close();

        // Logout clears the account's store without waiting, so the check opens and closes the
        // file on every try until user 11 is gone.
        VKAccountManager.logout();
        ApiStandIn.idleUntil(() -> {
            StorageManager s = openStore();
            int left = s.getUsers().getUsers(IntCollectionExtKt.intListOf(11)).size();
            s.close();
            return left == 0;
        });
    }

    /**
     * A chat owned by member 7, with a photo, pin rights, and message 4 pinned as its last
     * message; loadChat() stores it for the avatar, pin, keyboard, permission and long poll tests.
     */
    private static final String CHAT = "{\"peer\":{\"id\":2000000005},\"in_read\":3,\"out_read\":3,\"last_message_id\":4,"
            + "\"chat_settings\":{\"title\":\"Team\",\"owner_id\":7,\"members_count\":2,\"photo\":{\"photo_50\":\"http://p/c.jpg\"},"
            + "\"acl\":{\"can_change_pin\":true},\"pinned_message\":{\"id\":4,\"from_id\":11,\"date\":100,\"text\":\"Read me\"}}}";

    /**
     * Loads CHAT from the network, which stores it, and returns the dialog from the command's
     * result.
     */
    private Dialog loadChat() throws Exception {
        api.answer("messages.getConversationsById.json", "{\"response\":{\"items\":[" + CHAT + "],\"profiles\":[]}}");
        return run(new DialogsGetByIdCmd(new DialogsGetByIdArgs(CHAT_ID, Source.NETWORK, false, null))).getCached(CHAT_ID);
    }

    /**
     * Reads a dialog from the cache only, to check what a command stored.
     */
    private Dialog cached(int dialogId) throws Exception {
        return run(new DialogsGetByIdCmd(new DialogsGetByIdArgs(dialogId, Source.CACHE, false, null))).getCached(dialogId);
    }

    private static final int CHAT_ID = 2000000005;

    @Test
    public void dialogsAndUsersReadBackFromTheFileWhenTheEngineIsMadeAnew() throws Exception {
        // The first engine writes dialog 11, with 2 unread, and its profile to the cache.
        api.answer("messages.getConversationsById.json", "{\"response\":{\"items\":[{\"peer\":{\"id\":11},\"unread_count\":2}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}}");
        run(new DialogsGetByIdCmd(new DialogsGetByIdArgs(11, Source.NETWORK, false, null)));
        ImConfig config = engine.getConfig();
        // changeConfig(null) stops this engine; a later test shows that commands then throw
        // IllegalStateException.
        engine.changeConfig(null);

        // A new engine given the same config finds both the dialog and the user through
        // Source.CACHE, with no network answer needed.
        engine = new ImEngine(config);
        engine.changeConfig(config);
        assertEquals(2, cached(11).getCountUnread());
        EntityIntMap<User> users = run(new UsersGetByIdCmd(IntCollectionExtKt.intListOf(11), Source.CACHE));
        assertEquals("Ann", users.getCached(11).getFirstNameNom());
    }

    @Test
    public void removingAChatPhotoCallsTheServerAndClearsTheStoredAvatar() throws Exception {
        // CHAT's photo gives the stored chat a non-empty avatar to remove.
        assertFalse(loadChat().getChatSettings().getAvatar().isEmpty());
        api.answer("messages.deleteChatPhoto.json", "{\"response\":{\"message_id\":9}}");

        assertTrue(run(new DialogsAvatarRemoveCmd(CHAT_ID, false, null)));
        // The test expects the peer 2000000005 to reach the server as chat_id 5.
        assertEquals("5", api.lastCall("messages.deleteChatPhoto").get("chat_id"));
        // The command also changes the cache, so the stored avatar is now empty.
        assertTrue(cached(CHAT_ID).getChatSettings().getAvatar().isEmpty());
    }

    @Test
    public void pinnedBarAndKeyboardVisibilityAreStoredAndReachListeners() throws Exception {
        assertTrue(loadChat().isPinnedMsgVisible());
        List<Event> events = new CopyOnWriteArrayList<>();
        // Subscribing before the commands catches their events, and the CopyOnWriteArrayList lets
        // the subscriber add while the test reads.
        engine.getEvents().subscribe(events::add);

        // The changer tag "bar" given to the command comes back on the event it causes.
        assertTrue(run(new DialogsPinnedMsgChangeVisibilityCmd(CHAT_ID, false, "bar")));
        assertFalse(cached(CHAT_ID).isPinnedMsgVisible());
        run(new DialogKeyboardUpdateVisibility(CHAT_ID, true, "kb"));
        assertTrue(cached(CHAT_ID).isKeyboardVisible());
        // Events are checked by index, so the pin command's event must come first and the keyboard
        // command's second, with nothing in between.
        assertEquals("bar", events.get(0).getChangerTag());
        assertEquals("kb", events.get(1).getChangerTag());
        assertEquals(CHAT_ID, ((OnDialogsUpdateEvent) events.get(1)).getDialogIds().get(0));
    }

    @Test
    public void chatMembersComeWithTheirProfiles() throws Exception {
        // A user member (11) and a group member (-3); the profiles and groups lists carry their
        // names.
        api.answer("messages.getConversationMembers.json", "{\"response\":{\"items\":[{\"member_id\":11},{\"member_id\":-3}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\"}],\"groups\":[{\"id\":3,\"name\":\"Club\"}]}}");
        DialogMembersListExt ext = run(new DialogGetProfilesExtCmd(CHAT_ID, Source.NETWORK, false, null));

        assertEquals(2, ext.getMembers().getValue().getMembers().size());
        assertEquals("Ann", ext.getProfiles().getUsers().getCached(11).getFirstNameNom());
        // The test expects the group member -3 to be found under id 3 among the groups.
        assertEquals("Club", ext.getProfiles().getGroups().getCached(3).getTitle());
        assertEquals(String.valueOf(CHAT_ID), api.lastCall("messages.getConversationMembers").get("peer_id"));
    }

    @Test
    public void acceptingAMessageRequestQueuesTheServerCallGivesTheRequestsLeftAndTheEngineRecountsThem() throws Exception {
        // Two dialogs with pending message requests, stored without any history.
        api.answer("messages.getConversationsById.json", "{\"response\":{\"items\":[{\"peer\":{\"id\":21},\"message_request\":\"pending\"},"
                + "{\"peer\":{\"id\":22},\"message_request\":\"pending\"}]}}");
        api.answer("messages.acceptMessageRequest.json", "{\"response\":1}");
        run(new DialogsGetByIdCmd(new DialogsGetByIdArgs(IntCollectionExtKt.intListOf(21, 22), Source.NETWORK, false, null)));
        // The engine's counts follow the stored dialogs (StorageTriggerHandler).
        assertEquals(Integer.valueOf(2), engine.dialogsCountStorage().get(DialogsFilter.REQUESTS));

        // Accepting returns the number of requests left, 2 - 1 = 1, and the engine's count drops
        // at once.
        assertEquals(Integer.valueOf(1), run(new MsgRequestStatusChangeCmd(21, MsgRequestStatus.ACCEPTED, null)));
        assertEquals(Integer.valueOf(1), engine.dialogsCountStorage().get(DialogsFilter.REQUESTS));
        // The server call is queued and sent later, so the test waits for it before reading its
        // peer_id.
        ApiStandIn.idleUntil(() -> api.server.calls().stream().anyMatch(c -> c.method.equals("messages.acceptMessageRequest")));
        assertEquals("21", api.lastCall("messages.acceptMessageRequest").get("peer_id"));
        // The cached status turns ACCEPTED only after the command has returned. The checked
        // exception of cached() is rethrown as AssertionError because the predicate cannot throw
        // it.
        ApiStandIn.idleUntil(() -> {
            try {
                return cached(21).getMsgRequestStatus() == MsgRequestStatus.ACCEPTED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Builds an outgoing message from member 7, stamped with the current server time and editable,
     * so it falls inside the edit window. Callers set the local id, dialog and sync state, and may
     * move the time back.
     */
    private static MsgFromUser msg(int localId, int dialogId, MsgSyncState state) {
        MsgFromUser msg = new MsgFromUser();
        msg.setLocalId(localId);
        msg.setDialogId(dialogId);
        msg.setSyncState(state);
        msg.setFrom(Member.fromUserId(7));
        msg.setTime(TimeProvider.INSTANCE.getServerTimeMillis());
        msg.setEditable(true);
        return msg;
    }

    @Test
    public void sendingFlagsAndAPollRefreshedInsideCachedMessages() throws Exception {
        // User 11 must be cached so the poll's owner name can be filled in below.
        api.answer("users.get.json", USERS);
        run(new UsersGetByIdCmd(IntCollectionExtKt.intListOf(11), Source.NETWORK));
        MsgFromUser withPoll = msg(2, 12, MsgSyncState.DONE);
        withPoll.getAttaches().add(new AttachPoll(new Poll(50, 7, Collections.emptyList(), null)));
        StorageManager storage = engine.getEnvironment().getStorageManager();
        // Saved straight to storage: a sending message in dialog 11, a sent message with poll 50
        // in dialog 12, and a failed one in dialog 13.
        storage.getMessages().saveMsgs(Arrays.asList(msg(1, 11, MsgSyncState.IN_PROGRESS), withPoll, msg(3, 13, MsgSyncState.ERROR)));

        // Flags are per dialog: 11 has a message IN_PROGRESS, while 12 has only a DONE one.
        SparseBooleanArray sending = run(new ContainsSendingMsgCmd(IntCollectionExtKt.intListOf(11, 12)));
        assertTrue(sending.get(11));
        assertFalse(sending.get(12));
        // Dialog 13's message is in ERROR; 11's is still sending and so does not count as failed.
        SparseBooleanArray failed = run(new ContainsRecentlyFailedMsgCmd(IntCollectionExtKt.intListOf(11, 13)));
        assertFalse(failed.get(11));
        assertTrue(failed.get(13));

        List<Event> events = new CopyOnWriteArrayList<>();
        engine.getEvents().subscribe(events::add);
        // The owner of 11 is left null, so the engine has to fill it from the cached user.
        SparseArray<Owner> owners = new SparseArray<>();
        owners.put(11, null);
        // The new poll carries the same 50 and 7 as the attached one, and it replaces the copy
        // stored in message 2.
        assertTrue(run(new ReplaceMsgsPollsCmd(new Poll(50, 7, Collections.singletonList(11), owners), "poll")));
        // Read back from storage, the poll's owner 11 now carries the cached name "Ann Lee".
        Poll stored = ((AttachPoll) ((MsgFromUser) storage.getMessages().getById(2)).getAttaches().get(0)).getPoll();
        assertEquals("Ann Lee", stored.getOwners().get(11).getName());
        OnMsgUpdateEvent update = (OnMsgUpdateEvent) events.stream().filter(e -> e instanceof OnMsgUpdateEvent).findFirst().get();
        // The update event lists local id 2 under dialog 12.
        assertEquals(2, update.getMsgIdsByDialogId().get(12).get(0));
    }

    @Test
    public void editWindowDeleteForAllPinAndUnpinRules() throws Exception {
        Dialog chat = loadChat();
        MsgFromUser own = msg(8, CHAT_ID, MsgSyncState.DONE);
        // A fresh own message in CHAT, whose owner is member 7, may be edited.
        assertTrue(MsgPermissionHelper.INSTANCE.canEditMsgs(engine, chat, Collections.singletonList(own)));
        MsgFromUser old = msg(9, CHAT_ID, MsgSyncState.DONE);
        // This message is two days older than own; one such message makes the whole set
        // uneditable.
        old.setTime(own.getTime() - TimeUnit.DAYS.toMillis(2));
        assertFalse(MsgPermissionHelper.INSTANCE.canEditMsgs(engine, chat, Arrays.asList(own, old)));

        PermissionArgs args = new PermissionArgs(engine.getConfig(), chat, Collections.singletonList(own));
        // Member 7 owns CHAT, which grants can_change_pin, so an own message may be deleted for
        // all and pinned, but not unpinned.
        assertTrue(MsgPermissionHelper.INSTANCE.canDeleteMsgsForAll(args));
        assertTrue(MsgPermissionHelper.INSTANCE.canPinMsg(args));
        assertFalse(MsgPermissionHelper.INSTANCE.canUnpinMsg(args));
        // Built with local id 4, the id of the message CHAT pins, so unpinning is allowed and
        // pinning again is not.
        PermissionArgs pinned = new PermissionArgs(engine.getConfig(), chat, Collections.singletonList(msg(4, CHAT_ID, MsgSyncState.DONE)));
        assertTrue(MsgPermissionHelper.INSTANCE.canUnpinMsg(pinned));
        assertFalse(MsgPermissionHelper.INSTANCE.canPinMsg(pinned));
    }

    @Test
    public void longPollHistoryLandsInTheCacheAndQueueEventsComeBack() throws Exception {
        // The long poll server points back at ApiStandIn's own server under /lp, with pts 10.
        api.answer("messages.getLongPollServer.json", "{\"response\":{\"server\":\"" + api.server.url() + "/lp\",\"key\":\"k\",\"ts\":1,\"pts\":10}}");
        assertNotNull(loadChat().getPinnedMsg());
        // A history with a pin detach for CHAT, typing from user 11, and a profile 31 that appears
        // nowhere else.
        api.answer("execute.imGetLongPollHistoryExtended.json", "{\"response\":{\"new_pts\":12,\"profiles\":[{\"id\":31,\"first_name\":\"Lp\"}],"
                + "\"history\":[{\"type\":\"pinned_msg_detach\",\"peer_id\":" + CHAT_ID + "},{\"type\":\"typing\",\"peer_id\":11,\"from_id\":11}]}}");
        // Setting up an Activity starts the engine's long poll.
        Robolectric.buildActivity(Activity.class).setup();
        // Profile 31 reaches the cache only when the history is applied, so its presence marks the
        // end of that step.
        ApiStandIn.idleUntil(() -> {
            try {
                return run(new UsersGetByIdCmd(IntCollectionExtKt.intListOf(31), Source.CACHE)).getCached(31) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertNull(cached(CHAT_ID).getPinnedMsg());
        // The typing from user 11 is kept as composing under dialog 11.
        assertEquals(11, run(new ComposingGetAllCmd()).get(11).get(0).getMember().getId());
        // client_max_pts carries the pts 10 from getLongPollServer.
        assertEquals("10", api.server.calls().stream().filter(c -> c.method.equals("execute.imGetLongPollHistoryExtended"))
                .findFirst().get().params.get("client_max_pts"));

        api.answer("queue.json", "{\"events\":[{\"queue_id\":\"q1\",\"data\":{\"type\":\"typing\"}}],\"ts\":{\"q1\":6}}");
        // Runs the queue check directly through the API manager against the server's /queue, for
        // queue q1 with key and ts 5.
        QueueCheckLongPollApiCmd.CheckResult result = engine.getEnvironment().getApiManager().executeCommand(new QueueCheckLongPollApiCmd(
                Member.fromUserId(7), api.server.url() + "/queue", Collections.singletonList(new QueueAccessParams("q1", "key", 5)), 0, false));
        assertEquals("typing", result.getEvents().get(0).getData().getString("type"));
        // The new ts 6 comes from the answer's ts map for q1.
        assertEquals(6, result.getParams().values().iterator().next().getTs());
        // The queue is sent as id:key:ts.
        assertEquals("q1:key:5", api.lastCall("queue").get("queues"));
        // Logs out so the long poll stops before the next test.
        ImEngineHolder.logout();
    }

    @Test
    public void aLongPollMessageIsStoredInItsDialogOnceAndItsDialogIsAskedForWhenNotCached() throws Exception {
        // Dialog 11 is cached with last message 90 and 1 unread before the long poll starts.
        api.answer("messages.getConversationsById.json", "{\"response\":{\"items\":[{\"peer\":{\"id\":11},\"last_message_id\":90,\"unread_count\":1}]}}");
        run(new DialogsGetByIdCmd(new DialogsGetByIdArgs(11, Source.NETWORK, false, null)));
        // Replaces the getConversationsById answer; only the uncached dialog 12 should ask for it.
        api.answer("messages.getConversationsById.json", "{\"response\":{\"items\":[{\"peer\":{\"id\":12},\"last_message_id\":92,\"unread_count\":1}]}}");
        api.answer("messages.getLongPollServer.json", "{\"response\":{\"server\":\"" + api.server.url() + "/lp\",\"key\":\"k\",\"ts\":1,\"pts\":10}}");
        api.answer("execute.imGetLongPollHistoryExtended.json", "{\"response\":{\"new_pts\":12,\"messages\":{\"items\":["
                + "{\"id\":91,\"peer_id\":11,\"from_id\":11,\"date\":100,\"text\":\"New\"},{\"id\":92,\"peer_id\":12,\"from_id\":12,\"text\":\"Hi\"}]}}}");
        // lp.json answers at once with a new ts, so the long poll keeps looping and fetches the
        // same history again.
        api.answer("lp.json", "{\"ts\":2}");
        List<Event> events = new CopyOnWriteArrayList<>();
        engine.getEvents().subscribe(events::add);
        // Calls made before the long poll starts are skipped when counting.
        int before = api.server.calls().size();
        Robolectric.buildActivity(Activity.class).setup();
        // The long poll goes round again at once (lp.json): the same message comes a second time.
        ApiStandIn.idleUntil(() -> api.server.calls().stream().skip(before).filter(c -> c.method.equals("execute.imGetLongPollHistoryExtended")).count() > 2);
        // Deleting the answer file ends the loop of immediate long poll answers.
        new File(api.data, "lp.json").delete();

        Dialog dialog = cached(11);
        assertEquals(91, dialog.getLastMsgId());
        // One unread is added to the 1, not two: message 91 arrives more than once but is stored
        // once.
        assertEquals(2, dialog.getCountUnread());
        assertEquals("New", ((MsgFromUser) engine.getEnvironment().getStorageManager().getMessages().getByVkId(91)).getBody());
        // Only dialog 12 is fetched, since 11 is already cached.
        assertEquals("12", api.lastCall("messages.getConversationsById").get("peer_ids"));
        assertEquals(1, cached(12).getCountUnread());
        // Dialog 11 must have had both a message update and a dialogs update sent.
        assertTrue(events.stream().anyMatch(e -> e instanceof OnMsgUpdateEvent && ((OnMsgUpdateEvent) e).getMsgIdsByDialogId().get(11) != null));
        assertTrue(events.stream().anyMatch(e -> e instanceof OnDialogsUpdateEvent && ((OnDialogsUpdateEvent) e).getDialogIds().contains(11)));
        ImEngineHolder.logout();
    }

    @Test
    public void aLongPollServerThatFailedIsAskedForAnewAndWaitedOnAgain() throws Exception {
        api.answer("messages.getLongPollServer.json", "{\"response\":{\"server\":\"" + api.server.url() + "/lp\",\"key\":\"k\",\"ts\":1,\"pts\":10}}");
        api.answer("execute.imGetLongPollHistoryExtended.json", "{\"response\":{\"new_pts\":12}}");
        // Every long poll answers failed 2, after which the engine fetches a server again.
        api.answer("lp.json", "{\"failed\":2}");
        Robolectric.buildActivity(Activity.class).setup();
        ApiStandIn.idleUntil(() -> api.count("lp") > 1);
        new File(api.data, "lp.json").delete();

        // More than one getLongPollServer call shows that the server was asked for again after the
        // failure.
        assertTrue(api.count("messages.getLongPollServer") > 1);
        ImEngineHolder.logout();
    }

    @Test
    public void groupsAreAskedFor400IdsARequest() throws Exception {
        // Each call gets the same answer with one group; only how the ids are split is checked.
        api.answer("groups.getById.json", "{\"response\":[{\"id\":1,\"name\":\"G1\"}]}");
        List<Member> groups = new ArrayList<>();
        // The 450 groups, ids 1 to 450, are more than one request takes.
        for (int i = 1; i <= 450; i++) {
            groups.add(new Member(MemberType.GROUP, i));
        }
        int before = api.server.calls().size();
        ProfilesInfo profiles = run(new ProfilesGetCmd(new ProfilesInfoGetArgs.Builder()
                .setMembers(new DialogMembersList(groups)).setSource(Source.NETWORK).build()));

        assertEquals("G1", profiles.getGroups().getCached(1).getTitle());
        List<ApiServer.Call> calls = api.server.calls().subList(before, api.server.calls().size());
        assertEquals(2, calls.size());
        // The first request carries 400 ids and the second the remaining 50.
        assertEquals(400, calls.get(0).params.get("group_ids").split(",").length);
        assertEquals(50, calls.get(1).params.get("group_ids").split(",").length);
    }

    @Test
    public void searchTokenizerCutsWordsToTheirStems() {
        // Expected stems: "messages" becomes "messa", "hello" becomes "hel" and "abcd" becomes
        // "abc", while "ab" and "2019" stay whole.
        assertEquals(Arrays.asList("messa", "hel", "abc", "ab", "2019"),
                MsgSearchTokenizer.buildSearchTokens(Arrays.asList("messages", "hello", "abcd", "ab", "2019")));
    }

    @Test
    public void aSentMessageGetsItsServerIdAndDeletingItCallsTheServer() throws Exception {
        api.answer("messages.send.json", "{\"response\":77}");
        api.answer("messages.delete.json", "{\"response\":1}");
        // Returns the local id at once; the send runs in the background.
        int localId = run(new MsgSendViaBgCmd(11, "Hi"));
        StorageManager storage = engine.getEnvironment().getStorageManager();
        // When the send finishes, the server id 77 from the answer is written to the stored
        // message.
        ApiStandIn.idleUntil(() -> storage.getMessages().getById(localId).getVkId() == 77);
        assertEquals("Hi", api.lastCall("messages.send").get("message"));
        assertEquals(MsgSyncState.DONE, storage.getMessages().getById(localId).getSyncState());

        run(new MsgDeleteCmd(11, IntCollectionExtKt.intListOf(localId), null));
        // Deleting by local id sends the server id 77 and removes the message from storage.
        assertEquals("77", api.lastCall("messages.delete").get("message_ids"));
        assertNull(storage.getMessages().getById(localId));
    }

    @Test
    public void theDialogsListComesFromTheServerThenFromTheCacheNewestFirst() throws Exception {
        // The server lists dialog 12 before 11, with last messages 80 and 90.
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":12}},\"last_message\":{\"id\":80,\"from_id\":7,\"text\":\"Yo\",\"out\":1}},"
                + "{\"conversation\":{\"peer\":{\"id\":11}},\"last_message\":{\"id\":90,\"from_id\":11,\"text\":\"Hey\"}}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\"},{\"id\":12,\"first_name\":\"Bob\"}]}}");
        run(new DialogsHistoryGetCmd(new DialogsHistoryGetArgs(Weight.Companion.initial(), DialogsFilter.MAIN, 30, Source.NETWORK, false, null)));

        DialogsHistoryExt ext = run(new DialogsHistoryExtGetCmd(
                new DialogsHistoryGetArgs(Weight.Companion.initial(), DialogsFilter.MAIN, 30, Source.CACHE, false, null)));
        // From the cache, dialog 11, whose last message has the larger id 90, comes first.
        assertEquals(11, ext.getHistory().list.get(0).getId());
        assertEquals(12, ext.getHistory().list.get(1).getId());
        // The cached history carries each dialog's latest message and the profiles of the page.
        assertEquals("Hey", ((MsgFromUser) ext.getHistory().latestMsg.get(11)).getBody());
        assertEquals("Bob", ext.getProfiles().getUsers().getCached(12).getFirstNameNom());
    }

    @Test
    public void theNextPageFromTheCacheHoldsOnlyTheDialogsBelowItsWeight() throws Exception {
        api.answer("messages.getConversations.json", "{\"response\":{\"count\":2,\"items\":["
                + "{\"conversation\":{\"peer\":{\"id\":11}},\"last_message\":{\"id\":90,\"from_id\":11,\"text\":\"Hey\"}},"
                + "{\"conversation\":{\"peer\":{\"id\":12}},\"last_message\":{\"id\":80,\"from_id\":12,\"text\":\"Yo\"}}]}}");
        run(new DialogsHistoryGetCmd(new DialogsHistoryGetArgs(Weight.Companion.initial(), DialogsFilter.MAIN, 30, Source.NETWORK, false, null)));

        // The weight of dialog 11's latest message is the bound, so the page holds only the
        // dialogs below it.
        Weight below = engine.getEnvironment().getStorageManager().getMessages().getLatestWeight(11);
        List<Dialog> page = run(new DialogsHistoryGetCmd(new DialogsHistoryGetArgs(below, DialogsFilter.MAIN, 30, Source.CACHE, false, null))).list;
        assertEquals(1, page.size());
        assertEquals(12, page.get(0).getId());
    }

    @Test
    public void refusedArgumentsServerErrorsAndAStoppedEngine() throws Exception {
        int before = api.server.calls().size();
        // Dialog 11 is a user's dialog, not a chat, so the avatar command throws.
        assertThrows(ImEngineException.class, () -> run(new DialogsAvatarRemoveCmd(11, false, null)));
        // This call returns false, and neither of the two commands reaches the server, as the
        // unchanged call count shows.
        assertFalse(run(new DialogsPinnedMsgChangeVisibilityCmd(CHAT_ID, false, null)));
        assertEquals(before, api.server.calls().size());

        // An API error answer for messages.send.
        api.answer("messages.send.json", "{\"error\":{\"error_code\":7,\"error_msg\":\"Permission denied\"}}");
        int localId = run(new MsgSendViaBgCmd(14, "No"));
        StorageManager storage = engine.getEnvironment().getStorageManager();
        // The failed send leaves the message in ERROR, which marks dialog 14 as recently failed.
        ApiStandIn.idleUntil(() -> storage.getMessages().getById(localId).getSyncState() == MsgSyncState.ERROR);
        assertTrue(run(new ContainsRecentlyFailedMsgCmd(IntCollectionExtKt.intListOf(14))).get(14));

        engine.changeConfig(null);
        // After changeConfig(null) the engine refuses commands with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> run(new DialogsCountGetCmd(DialogsFilter.MAIN, Source.CACHE)));
    }

    @Test
    public void attachHistoryPagesAndANewChat() throws Exception {
        api.answer("messages.getHistoryAttachments.json", "{\"response\":{\"items\":[{\"message_id\":5,\"attachment\":{\"type\":\"photo\","
                + "\"photo\":{\"id\":3,\"owner_id\":11,\"sizes\":[{\"width\":10,\"height\":10,\"url\":\"http://p/3.jpg\"}]}}}],\"next_from\":\"5/1\"}}");
        // The answer's next_from "5/1" comes back from getNextFrom() for asking the following
        // page.
        HistoryAttachesResponse page = run(new DialogGetAttachHistoryCmd(11, MediaType.PHOTO, null, 100));
        assertEquals(5, page.getHistoryAttaches().get(0).getMsgVkId());
        assertEquals(3, ((AttachImage) page.getHistoryAttaches().get(0).getAttach()).getId());
        assertEquals("5/1", page.getNextFrom());
        // MediaType.PHOTO is sent as "photo".
        assertEquals("photo", api.lastCall("messages.getHistoryAttachments").get("media_type"));

        api.answer("messages.createChat.json", "{\"response\":9}");
        // The answer 9 comes back as 2000000009, as asserted, and the user ids are sent joined
        // with commas.
        assertEquals(Integer.valueOf(2000000009), run(new NewChatCreateCmd("Team", IntCollectionExtKt.intListOf(11, 12), false)));
        assertEquals("11,12", api.lastCall("messages.createChat").get("user_ids"));
    }

    @Test
    public void aMessageByServerIdIsLoadedStoredAndFoundByItsLocalId() throws Exception {
        api.answer("messages.getById.json", "{\"response\":{\"items\":[{\"id\":55,\"peer_id\":11,\"from_id\":11,\"text\":\"Hello\"}],"
                + "\"profiles\":[{\"id\":11,\"first_name\":\"Ann\"}]}}");
        // Source.ACTUAL fetches message 55 from the server and stores it together with its
        // sender's profile.
        MsgsExt byVkId = run(new MsgGetByIdExtCmd(MsgIdType.VK_ID, 55, Source.ACTUAL, false, null));
        Msg msg = byVkId.getMsgs().getCached(55);
        assertEquals("Hello", ((MsgFromUser) msg).getBody());
        assertEquals("Ann", byVkId.getProfiles().getUsers().getCached(11).getFirstNameNom());

        // The same message is then found in the cache by the local id the store gave it.
        MsgsExt byLocalId = run(new MsgGetByIdExtCmd(MsgIdType.LOCAL_ID, msg.getLocalId(), Source.CACHE, false, null));
        assertEquals(55, byLocalId.getMsgs().getCached(msg.getLocalId()).getVkId());
    }
}
