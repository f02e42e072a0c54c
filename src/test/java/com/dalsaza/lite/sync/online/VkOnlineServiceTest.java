/*
 * Starts MainActivity and checks that, within a second of looper time, it asks for VkOnlineService
 * to start. The test then runs the service from that intent and waits for one users.setOnline call
 * and for the daemon's onlineMarked flag. Pausing and stopping the activity, then advancing the
 * looper by STOP_DELAY_MS, must produce a stop request for the same service. Destroying the
 * service must then send one users.setOffline. Both API answers are set once for the class, and
 * the server is stopped after all tests.
 */
package com.dalsaza.lite.sync.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalsaza.lite.ApiStandIn;
import com.dalsaza.lite.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.time.Duration;


/** The online service as the app's foreground and background start and stop it, on the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VkOnlineServiceTest {
    /**
     * The server is shared across the class, created in startServer and stopped in stopServer.
     */
    private static ApiStandIn api;

    @BeforeClass
    public static void startServer() throws IOException {
        api = ApiStandIn.start();
        api.answer("users.setOnline.json", "{\"response\":1}");
        api.answer("users.setOffline.json", "{\"response\":1}");
    }

    @AfterClass
    public static void stopServer() {
        api.server.stop();
    }

    /**
     * Reads a private field by reflection from the object's own class; getDeclaredField finds no
     * inherited fields. A missing or unreadable field becomes an AssertionError, so the test fails
     * at that point.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the method has been called at least once, then requires exactly one call, so a
     * repeated call also fails.
     */
    private static void waitFor(String method) throws InterruptedException {
        ApiStandIn.holds(() -> api.count(method) > 0);
        assertEquals(method, 1, api.count(method));
    }

    @Test
    public void foregroundStartsTheServiceThatMarksOnlineAndBackgroundStopsItWithOffline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        // One second of looper time gives the activity's start request time to be posted before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull(start);
        assertEquals(VkOnlineService.class.getName(), start.getComponent().getClassName());

        // The service is created and started with the recorded intent, with flags 0 and start id
        // 1.
        ServiceController<VkOnlineService> service = Robolectric.buildService(VkOnlineService.class, start).create().startCommand(0, 1);
        waitFor("users.setOnline");
        // The daemon marks the user online once the answer is read.
        MarkUserAsOnlineDaemon daemon = field(service.get(), "markOnlineDaemon");
        // The answer arriving is not enough; the check waits until the daemon has read it and set
        // onlineMarked.
        ApiStandIn.holds(() -> VkOnlineServiceTest.<Boolean>field(daemon, "onlineMarked"));

        activity.pause().stop();
        // The looper is moved forward by exactly the lifecycle's stop delay before the stop
        // request is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OnlineServiceLifecycle.STOP_DELAY_MS));
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals(VkOnlineService.class.getName(), stop.getComponent().getClassName());
        // The service is destroyed through its controller, and users.setOffline is expected to
        // follow.
        service.destroy();
        waitFor("users.setOffline");
    }
}
