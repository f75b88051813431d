/*
 * Turns the Duration field of FFmpeg's probe text for a path into milliseconds.
 */
package com.my.banana.media;

import com.my.banana.bl.ffmpeg.FfmpegCMD;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaDurationUtil {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+)\\.(\\d+)");

    /** The duration in ms as FFmpeg reads it, 0 when it can't. */
    public static long getDuration(String path) {
        Matcher m = DURATION.matcher(FfmpegCMD.probe(path));
        // Probe text without a Duration line yields 0.
        if (!m.find()) {
            return 0;
        }
        long seconds = Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
        // The fraction is padded, then cut to three digits: "00:03:25.47" gives 205 s and "470",
        // so 205470 ms.
        return seconds * 1000 + Long.parseLong((m.group(4) + "00").substring(0, 3));
    }
}
