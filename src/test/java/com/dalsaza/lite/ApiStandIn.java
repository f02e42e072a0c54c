package com.dalsaza.lite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The API server's stand-in for a test class: its data folder, its answers, and the account the app uses. */
public final class ApiStandIn {
    public final File data;
    public final ApiServer server;

    private ApiStandIn(File data, ApiServer server) {
        this.data = data;
        this.server = server;
    }

    /** Starts the stand-in on a free port and points the app at it, as user 7. */
    public static ApiStandIn start() throws IOException {
        File data = Files.createTempDirectory("api-data").toFile();
        ApiServer server = ApiServer.start(data, 0, null);
        System.setProperty("api_server", server.url());
        System.setProperty("api_user_id", "7");
        System.setProperty("api_access_token", "token-7");
        return new ApiStandIn(data, server);
    }

    /** The answer to a call: name is the method's file, such as "users.get.json" or "users.get.2.json". */
    public void answer(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes());
    }

    public long count(String method) {
        return server.calls().stream().filter(call -> call.method.equals(method)).count();
    }

    /** Runs the main looper until the condition holds (at most 5 s), as the answers come on other threads. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
