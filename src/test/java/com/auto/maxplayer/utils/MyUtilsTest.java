/*
 * Checks MyUtils text formatting: seconds give mm:ss up to 3599 and hh:mm:ss at 3601, and byte
 * counts stay in B below 1024, otherwise one decimal in the largest 1024-based unit.
 */
package com.auto.maxplayer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyUtilsTest {

    @Test
    public void secondsShowHoursOnlyFromAnHourOn() {
        assertEquals("00:59", MyUtils.secondsToString(59));
        assertEquals("59:59", MyUtils.secondsToString(3599));
        assertEquals("01:00:01", MyUtils.secondsToString(3601));
    }

    @Test
    public void sizesTakeTheLargestWholeUnit() {
        assertEquals("1023 B", MyUtils.getFileSizeString(1023));
        // 1536 / 1024 = 1.5, shown as KB.
        assertEquals("1.5 KB", MyUtils.getFileSizeString(1536));
        assertEquals("2.0 MB", MyUtils.getFileSizeString(2L * 1024 * 1024));
        assertEquals("3.0 GB", MyUtils.getFileSizeString(3L * 1024 * 1024 * 1024));
    }
}
