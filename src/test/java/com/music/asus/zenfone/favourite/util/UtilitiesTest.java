/*
 * Checks Utilities' conversions between milliseconds, a clock string and a 0–100 progress value,
 * including the hour form and a zero duration.
 */
package com.music.asus.zenfone.favourite.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void timerShowsMinutesAndSecondsAndHoursFromOneHour() {
        // 999 ms truncates to zero seconds.
        assertEquals("0:00", Utilities.milliSecondsToTimer(999));
        assertEquals("3:05", Utilities.milliSecondsToTimer(185_000));
        // 3,609,000 ms is 1 h, 0 min and 9 s, so the hour appears and the minutes take two digits.
        assertEquals("1:00:09", Utilities.milliSecondsToTimer(3_609_000));
    }

    @Test
    public void progressAndSeekPositionConvertBothWays() {
        assertEquals(25, Utilities.getProgressPercentage(30_000, 120_000));
        // A zero duration gives 0 rather than dividing by zero.
        assertEquals(0, Utilities.getProgressPercentage(500, 0));
        assertEquals(30_000, Utilities.progressToTimer(25, 120_000));
        // a ten-hour file: progress times duration passes an int
        assertEquals(18_000_000, Utilities.progressToTimer(50, 36_000_000));
    }
}
