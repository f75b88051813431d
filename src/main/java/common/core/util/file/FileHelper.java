/*
 * Deletes a file or a folder tree by path; a null path does nothing.
 */
package common.core.util.file;

import common.io.common.cleanup.FileCleaner;

public class FileHelper {
    public static void delete(String path) {
        if (path != null) {
            FileCleaner.deletePath(path);
        }
    }
}
