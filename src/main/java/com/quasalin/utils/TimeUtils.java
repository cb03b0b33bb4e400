/*
 * Measures time since Init on the monotonic elapsed clock and derives wall time from the
 * wall-clock reading taken at Init. Init must run first, or both baselines are zero.
 */
package com.quasalin.utils;

import android.os.SystemClock;

public final class TimeUtils {
    private static long launchSysTime;
    private static long _launchTime;

    public static void Init()
    {
        launchSysTime = SystemClock.elapsedRealtime();
        _launchTime = System.currentTimeMillis();
    }

    public static long realtimeSinceStartup() {
        return SystemClock.elapsedRealtime() - launchSysTime;
    }

    public static long UtcTime() {
        return _launchTime + realtimeSinceStartup();
    }

    public static long mark = 0;

    /**
     * Returns true when called within 800 ms of the previous call. mark updates on every call, so
     * steady taps less than 800 ms apart keep returning true.
     */
    public static synchronized boolean isFastDoubleClick() {
        boolean isFast = false;
        long cur = System.currentTimeMillis();
        if (cur - mark < 800) {
            isFast = true;
        }
        mark = cur;
        return isFast;
    }
}
