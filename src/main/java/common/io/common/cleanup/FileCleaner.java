package common.io.common.cleanup;

import java.io.File;

public class FileCleaner {
    /** Deletes a file, or a folder with all in it. */
    public static void deletePath(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
