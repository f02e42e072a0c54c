/*
 * Checks that an exception thrown by a task on the background executor ends up as an error-level
 * log entry containing its message.
 */
package com.vk.core.c;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VkExecutorsTest {
    @Test
    public void aBackgroundTaskFailureIsTracked() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        VkExecutors.BACKGROUND_EXECUTOR.execute(() -> {
            ran.countDown();
            throw new IllegalStateException("copy failed");
        });
        // The latch proves the task actually ran before the test starts polling the log.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The log entry is not checked just once: it is polled every 20 ms for up to 5 seconds,
        // and only then is the final assertion made.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && ShadowLog.getLogs().stream().noneMatch(l ->
                l.type == Log.ERROR && l.msg.contains("copy failed"))) {
            Thread.sleep(20);
        }
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR && l.msg.contains("copy failed")));
    }
}
