/*
 * Forwards PCM-to-MP3 requests to AudioConverter.convert with the paths unchanged.
 */
package com.my.banana.util.common;

import toolkit.media.util.encoder.AudioConverter;

public class JNIUtils {
    public static void convertPcmToMp3(String src, String dst) {
        AudioConverter.convert(src, dst);
    }
}
