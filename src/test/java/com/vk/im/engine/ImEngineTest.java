package com.vk.im.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalsaza.lite.im.ImEngineHolder;
import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd;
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

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The messages engine as the app builds it (ImEngineHolder from App), on the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImEngineTest {
    private static File data;
    private static ApiServer server;
    private ImEngine engine;

    @BeforeClass
    public static void startServer() throws IOException {
        data = Files.createTempDirectory("im-data").toFile();
        server = ApiServer.start(data, 0, null);
        System.setProperty("api_server", server.url());
        System.setProperty("api_user_id", "7");
        System.setProperty("api_access_token", "token-7");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        engine = ImEngineHolder.get();
    }

    private static void answer(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private static ApiServer.Call lastCall(String method) {
        List<ApiServer.Call> calls = server.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) {
                return calls.get(i);
            }
        }
        throw new AssertionError("no call of " + method);
    }

    private <V> V run(com.vk.im.engine.commands.ImEngineCmd<V> cmd) throws Exception {
        return engine.submitBlocking(this, cmd);
    }

    /** A cache of the same file, opened beside the engine, as the next start opens it. */
    private static StorageManager openStore() {
        Context context = RuntimeEnvironment.getApplication();
        return new StorageManager(context, "vkim.sqlite", Member.fromUserId(7), StorageTriggerFactoryNoOp.INSTANCE);
    }

    private static final String USERS = "{\"response\":[{\"id\":11,\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"photo_50\":\"http://p/11.jpg\"}]}";

    @Test
    public void startSubmitFromUiAndLogoutClearingTheAccountsStore() throws Exception {
        assertEquals(7, engine.getMember().getId());

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<EntityValue<Integer>> result = new AtomicReference<>();
        engine.submitFromUi(this, new DialogsCountGetCmd(DialogsFilter.REQUESTS, Source.CACHE), v -> {
            result.set(v);
            done.countDown();
        }, Throwable::printStackTrace);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(0), result.get().getValue());

        answer("users.get.json", USERS);
        run(new UsersGetByIdCmd(IntCollectionExtKt.intListOf(11), Source.NETWORK));
        StorageManager store = openStore();
        assertEquals(1, store.getUsers().getUsers(IntCollectionExtKt.intListOf(11)).size());
        store.close();

        ImEngineHolder.logout();
        await(() -> {
            StorageManager s = openStore();
            int left = s.getUsers().getUsers(IntCollectionExtKt.intListOf(11)).size();
            s.close();
            return left == 0;
        });
    }
}
