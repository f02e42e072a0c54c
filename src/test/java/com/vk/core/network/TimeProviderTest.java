/*
 * Checks the TimeProvider singleton. Once a server time is set, both server time and TimeUtils
 * seconds follow it. A time-changed broadcast must clear it again.
 */
package com.vk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vk.core.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TimeProviderTest {
    @Test
    public void serverTimeFollowsTheOffsetUntilTheClockChanges() {
        TimeProvider provider = TimeProvider.INSTANCE;
        provider.init(RuntimeEnvironment.getApplication());
        // A server clock one minute behind the device gives an offset large enough to check
        // against.
        long server = System.currentTimeMillis() - 60_000;
        provider.setServerTime(server);

        assertFalse(provider.isTimeUnset());
        assertTrue(Math.abs(provider.getServerTimeMillis() - server) < 1000);
        // toServerTime subtracts the stored difference; with a difference of 60000, 1000000 would
        // map to 940000.
        assertEquals(1_000_000L - provider.getTimeDiff(), provider.toServerTime(1_000_000L));
        assertTrue(Math.abs(TimeUtils.currentTimeSec() - server / 1000) <= 1);

        // The broadcast is delivered on the main looper, so the looper is drained before checking.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(provider.isTimeUnset());
        // The singleton outlives this test, so it is stopped with the same application that was
        // given to init.
        provider.stop(RuntimeEnvironment.getApplication());
    }
}
