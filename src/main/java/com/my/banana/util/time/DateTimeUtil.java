/*
 * Formats a millisecond count as zero-padded minutes and seconds. Integer division drops leftover
 * milliseconds, so 65999 gives 01:05.
 */
package com.my.banana.util.time;

import java.util.Locale;

public class DateTimeUtil {
    /** ms as mm:ss, e.g. 65000 → 01:05. */
    public static String formatDuration(int ms) {
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
