package core.utils.core;

import android.os.Environment;

public class StorageUtils {
    /** The shared storage root that the app's folders live under. */
    public static String getStorageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
