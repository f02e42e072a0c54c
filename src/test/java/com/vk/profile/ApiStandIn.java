package com.vk.profile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The API server's stand-in for this area's screen tests (a class rule), with the account 5 as the
 * app's.
 */
public final class ApiStandIn extends ExternalResource {
    private File data;
    private ApiServer server;

    @Override
    protected void before() throws IOException {
        data = Files.createTempDirectory("api-data").toFile();
        server = ApiServer.start(data, 0, null);
        System.setProperty("api_server", server.url());
        System.setProperty("api_user_id", "5");
        System.setProperty("api_access_token", "token-5");
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** The answer of the method's next calls. */
    public void answer(String method, String json) throws IOException {
        Files.write(new File(data, method + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The params of the method's last call; null when it was not called. */
    public java.util.Map<String, String> lastCall(String method) {
        List<ApiServer.Call> calls = server.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) return calls.get(i).params;
        }
        return null;
    }

    public int count(String method) {
        int n = 0;
        for (ApiServer.Call call : server.calls()) if (call.method.equals(method)) n++;
        return n;
    }

    /** Runs the main looper until the condition holds (at most 20 s): the calls answer on other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
