/*
 * Checks that type2Initializer maps the feed_experiment system property to a
 * Feed2049.ExperimentType, falling back to default_ when the property is unset or names no type.
 */
package com.vk.newsfeed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feed's experiment type comes from the local setting feed_experiment; anything it doesn't name is the plain feed. */
@RunWith(RobolectricTestRunner.class)
public class Feed2049Test {
    @After
    public void clear() {
        // The property is cleared after each test, so a value set here can't reach other tests
        // running in the same JVM.
        System.clearProperty("feed_experiment");
    }

    @Test
    public void experimentTypeFollowsTheSettingWithDefaultAsThePlainValue() {
        assertEquals(Feed2049.ExperimentType.default_, type2Initializer.INSTANCE.getResult());
        System.setProperty("feed_experiment", "moving_discover_short");
        assertEquals(Feed2049.ExperimentType.moving_discover_short, type2Initializer.INSTANCE.getResult());
        System.setProperty("feed_experiment", "no_such_experiment");
        assertEquals(Feed2049.ExperimentType.default_, type2Initializer.INSTANCE.getResult());
    }
}
