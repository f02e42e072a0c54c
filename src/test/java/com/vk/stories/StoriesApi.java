package com.vk.stories;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The API stand-in for the stories area's tests, with its answers, and a wait on the main looper. */
public final class StoriesApi {
    public final ApiServer server;
    private final File data;

    public StoriesApi() throws IOException {
        data = Files.createTempDirectory("api-data").toFile();
        server = ApiServer.start(data, 0, null);
        System.setProperty("api_server", server.url());
        System.setProperty("api_user_id", "7");
        System.setProperty("api_access_token", "token-7");
    }

    public StoriesApi answer(String method, String json) throws IOException {
        Files.write(new File(data, method + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The params of the last call. */
    public java.util.Map<String, String> lastParams() {
        return server.calls().get(server.calls().size() - 1).params;
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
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
}
