/*
 * Checks that showing a second snackbar hides the first one, and that the visible snackbar hides
 * itself once the time passed to its constructor has elapsed.
 */
package com.vk.core.dialogs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.vk.core.dialogs.snackbar.VkSnackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VkSnackbarManagerTest {
    @Test
    public void aNewSnackbarReplacesTheShownOneWhichTimesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VkSnackbar first = new VkSnackbar(activity, "first", 1000);
        VkSnackbar second = new VkSnackbar(activity, "second", 1000);
        first.show();
        assertTrue(first.isShown());
        second.show();
        assertFalse(first.isShown());
        assertTrue(second.isShown());

        // Idling 900 ms stays under the 1000 passed in, so the snackbar is still shown; 200 ms
        // more makes 1100 in total, which passes it, so it must be gone.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(second.isShown());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(second.isShown());
    }
}
