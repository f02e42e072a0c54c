package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The API server's stand-in for the media area's tests (a class rule), with their waiting and view helpers. */
public final class ApiStandIn extends org.junit.rules.ExternalResource {
    public File data;
    public ApiServer server;

    @Override
    protected void before() throws IOException {
        data = Files.createTempDirectory("api-data").toFile();
        server = ApiServer.start(data, 0, null);
        System.setProperty("api_server", server.url());
        System.setProperty("api_user_id", "7");
        System.setProperty("api_access_token", "token-7");
    }

    @Override
    protected void after() {
        server.stop();
    }

    public void answer(String name, String json) throws IOException {
        Files.write(new File(data, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** The params of the method's last call. */
    public java.util.Map<String, String> lastCall(String method) {
        List<ApiServer.Call> calls = server.calls();
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).method.equals(method)) {
                return calls.get(i).params;
            }
        }
        throw new AssertionError("no call of " + method);
    }

    public void assertSent(String method, String... pairs) {
        java.util.Map<String, String> params = lastCall(method);
        for (int j = 0; j < pairs.length; j += 2) {
            assertEquals(pairs[j], pairs[j + 1], params.get(pairs[j]));
        }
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

    /** The texts of the shown views under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        com.dalsaza.lite.StartScreen.collectTexts(view, out);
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
