package com.vk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vk.api.base.ApiRequest;
import com.vk.api.i.GroupsIsMessagesAllowed;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

/** The app's API client, as the Application sets it up, against the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private static File data;
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        data = Files.createTempDirectory("api-data").toFile();
        server = ApiServer.start(data, 0, null);
        System.setProperty("api_server", server.url());
        System.setProperty("api_user_id", "7");
        System.setProperty("api_access_token", "token-7");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void answer(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> lastParams(String method) {
        List<ApiServer.Call> calls = server.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) {
                return calls.get(i).params;
            }
        }
        throw new AssertionError("no call of " + method);
    }

    @Test
    public void requestIsSentAndItsParsedResultComesBack() throws Exception {
        answer("messages.isMessagesFromGroupAllowed.json", "{\"response\":{\"is_allowed\":1}}");

        assertEquals(Boolean.TRUE, new GroupsIsMessagesAllowed(3, 7).executeSync());
        Map<String, String> params = lastParams("messages.isMessagesFromGroupAllowed");
        assertEquals("3", params.get("group_id"));
        assertEquals("7", params.get("user_id"));
        assertEquals("token-7", params.get("access_token"));
        assertEquals("5.94", params.get("v"));

        answer("messages.isMessagesFromGroupAllowed.json", "{\"response\":{\"is_allowed\":0}}");
        assertEquals(Boolean.FALSE, new GroupsIsMessagesAllowed(4, 7).toObservable().blockingFirst());
        assertEquals("4", lastParams("messages.isMessagesFromGroupAllowed").get("group_id"));
    }
}
