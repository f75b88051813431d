/*
 * log forwards to debug logging, so it prints only while debug is on.
 */
package toolkit.log.logutil;

import common.base.log.LogHelper;

public class Logger extends LogHelper {
    public static void log(String msg) {
        d(msg);
    }
}
