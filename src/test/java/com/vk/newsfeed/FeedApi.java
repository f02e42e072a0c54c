package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalsaza.lite.StartScreen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The API server's stand-in for the feed area's tests: a data folder of answers and the calls it
 * heard. The app reads the server's address as it starts, before a test's own set-up, so the
 * address is set once per class (start) and each test gets a fresh server on it (reset).
 */
public final class FeedApi {
    public File data;
    public ApiServer server;
    private final int port;

    private FeedApi(int port) throws IOException {
        data = Files.createTempDirectory("feed-data").toFile();
        server = ApiServer.start(data, port, null);
        this.port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
    }

    public static FeedApi start() throws IOException {
        FeedApi api = new FeedApi(0);
        System.setProperty("api_server", api.server.url());
        System.setProperty("api_user_id", "7");
        System.setProperty("api_access_token", "token-7");
        return api;
    }

    /** A new server on the same address, with an empty data folder and no calls heard. */
    public void reset() throws IOException {
        server.stop();
        data = Files.createTempDirectory("feed-data").toFile();
        server = ApiServer.start(data, port, null);
    }

    public void answer(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds (at most 20 s): the calls answer on other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        StartScreen.collectTexts(root, out);
        return out.toString();
    }

    /** The calls of a method, in order. */
    public List<ApiServer.Call> calls(String method) {
        return server.calls().stream().filter(c -> c.method.equals(method)).collect(java.util.stream.Collectors.toList());
    }

    public void assertParam(ApiServer.Call call, String name, String value) {
        assertEquals(name, value, call.params.get(name));
    }
}
