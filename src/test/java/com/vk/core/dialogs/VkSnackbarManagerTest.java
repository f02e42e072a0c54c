package com.vk.core.dialogs;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.vk.core.dialogs.snackbar.VkSnackbarManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VkSnackbarManagerTest {
    static class Bar implements VkSnackbarManager.SnackbarCallback {
        final String name;
        final List<String> log;

        Bar(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void onShown() {
            log.add(name + " shown");
        }

        @Override
        public void onDismissed() {
            log.add(name + " dismissed");
            VkSnackbarManager.INSTANCE.discardCurrent(this);
        }
    }

    @Test
    public void secondSnackbarWaitsForTheFirstAndTimesOut() {
        List<String> log = new ArrayList<>();
        Bar a = new Bar("a", log);
        Bar b = new Bar("b", log);
        VkSnackbarManager.INSTANCE.show(a, 1000);
        VkSnackbarManager.INSTANCE.show(b, 1000);
        assertEquals(List.of("a shown", "a dismissed", "b shown"), log);

        VkSnackbarManager.INSTANCE.restartTimeout(b);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("b dismissed", log.get(3));
    }
}
