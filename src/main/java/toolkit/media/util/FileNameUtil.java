/*
 * generateFileName returns the inherited createTimeName result unchanged.
 */
package toolkit.media.util;

public class FileNameUtil extends base.common.util.FileNameUtil {
    public static String generateFileName() {
        return createTimeName();
    }
}
