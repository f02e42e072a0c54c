package com.dalsaza.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import apiserver.ApiServer;

/**
 * The API server's stand-in for the tests, on a free port with a temp data folder: its answers, the
 * calls it heard, and the account the app uses. A class rule (new ApiStandIn()) or started by hand
 * (start()).
 */
public final class ApiStandIn extends ExternalResource {
    public File data;
    public ApiServer server;
    private final int userId;

    /** As user 7. */
    public ApiStandIn() {
        this(7);
    }

    public ApiStandIn(int userId) {
        this.userId = userId;
    }

    /** Starts the stand-in on a free port and points the app at it, as user 7. */
    public static ApiStandIn start() throws IOException {
        ApiStandIn api = new ApiStandIn();
        api.before();
        return api;
    }

    @Override
    protected void before() throws IOException {
        data = Files.createTempDirectory("api-data").toFile();
        server = ApiServer.start(data, 0, null);
        System.setProperty("api_server", server.url());
        System.setProperty("api_user_id", String.valueOf(userId));
        System.setProperty("api_access_token", "token-" + userId);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * A new server on the same address, with an empty data folder and no calls heard: the app reads
     * the address as it starts, so a class keeps it.
     */
    public void reset() throws IOException {
        server.stop();
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        data = Files.createTempDirectory("api-data").toFile();
        server = ApiServer.start(data, port, null);
    }

    /** The answer to a call: name is the method's file, such as "users.get.json" or "users.get.2.json". */
    public ApiStandIn answer(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The calls of a method, in order. */
    public List<ApiServer.Call> calls(String method) {
        return server.calls().stream().filter(call -> call.method.equals(method)).collect(Collectors.toList());
    }

    public int count(String method) {
        return calls(method).size();
    }

    /** The params of the method's last call. */
    public Map<String, String> lastCall(String method) {
        List<ApiServer.Call> calls = calls(method);
        if (calls.isEmpty()) {
            throw new AssertionError("no call of " + method);
        }
        return calls.get(calls.size() - 1).params;
    }

    public void assertSent(String method, String... pairs) {
        Map<String, String> params = lastCall(method);
        for (int j = 0; j < pairs.length; j += 2) {
            assertEquals(pairs[j], pairs[j + 1], params.get(pairs[j]));
        }
    }

    public void assertParam(ApiServer.Call call, String name, String value) {
        assertEquals(name, value, call.params.get(name));
    }

    /** Runs the main looper until the condition holds (at most 20 s): the calls answer on other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        if (!idle(condition, 2000)) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper until the condition holds (at most 20 s, as idleUntil); whether it holds. */
    public static boolean holds(BooleanSupplier condition) throws InterruptedException {
        return condition.getAsBoolean() || idle(condition, 2000);
    }

    private static boolean idle(BooleanSupplier condition, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The texts of the shown views under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        StartScreen.collectTexts(view, out);
        return out.toString();
    }

    /** The shown TextView under view with that text. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
