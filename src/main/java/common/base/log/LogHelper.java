package common.base.log;

import android.util.Log;

/**
 * The app's logger; LogUtils, UILog and the Logger classes are names for it.
 */
public class LogHelper {
    private static boolean debug;
    private static String tag = "banana";

    public static void init(boolean isDebug, String globalTag) {
        debug = isDebug;
        tag = globalTag;
    }

    public static void d(Object msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String subTag, String msg) {
        Log.e(tag, subTag + ": " + msg);
    }
}
