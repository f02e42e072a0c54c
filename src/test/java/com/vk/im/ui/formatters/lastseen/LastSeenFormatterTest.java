/*
 * The last-seen line is formatted for one user at a fixed current time, and the output is compared
 * with expected English strings. The time stamps are built in the default time zone with whole
 * minutes, so the clock times in the expected text match the hours and minutes passed to at.
 */
package com.vk.im.ui.formatters.lastseen;

import static org.junit.Assert.assertEquals;

import com.vk.im.engine.models.ImageList;
import com.vk.im.engine.models.Online;
import com.vk.im.engine.models.users.User;
import com.vk.im.engine.models.users.UserSex;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The last-seen line: online, within a minute, the same day, an earlier day, never seen. */
@RunWith(RobolectricTestRunner.class)
public class LastSeenFormatterTest {

    /**
     * User 1 with every field fixed except the online state and the last-seen time, the two values
     * the cases vary.
     */
    private static User user(Online online, long lastSeen) {
        return new User(1, null, null, "", UserSex.FEMALE, new ImageList(), false, false, false, false, online, lastSeen,
                "Eva", "Moss", "", "", false, false, 0, 0, "", false, false);
    }

    /**
     * Builds a time stamp within one fixed month of the default calendar; only the day, hour and
     * minute vary.
     */
    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void theLineSaysOnlineOrWhenTheUserWasLastSeen() {
        LastSeenFormatter formatter = new LastSeenFormatter(RuntimeEnvironment.getApplication());
        long now = at(5, 18, 30);
        // An online state wins even over a last-seen time more than eight hours old.
        assertEquals("online", formatter.format(user(Online.MOBILE, at(5, 10, 0)), now));
        // Thirty seconds before now reads as just now.
        assertEquals("last seen just now", formatter.format(user(Online.NONE, now - 30_000), now));
        // Earlier on the same day, only the time is shown, in 24-hour form with two-digit fields.
        assertEquals("last seen at 09:05", formatter.format(user(Online.NONE, at(5, 9, 5)), now));
        // On the previous day, the day and month are shown before the time.
        assertEquals("last seen 4 Mar at 23:50", formatter.format(user(Online.NONE, at(4, 23, 50)), now));
        // A last-seen time of 0 gives an empty line.
        assertEquals("", formatter.format(user(Online.NONE, 0), now));
    }
}
