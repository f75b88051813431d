// Stand-in for the XXPermissions library: answers from the system whether permissions are held
// (all-files access is the MANAGE_EXTERNAL_STORAGE app-op).
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.app.AppOpsManager;
import android.os.Process;

public final class XXPermissions {
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted = "android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)
                    ? context.getSystemService(AppOpsManager.class).unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName())
                    == AppOpsManager.MODE_ALLOWED
                    : context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return false;
            }
        }
        return true;
    }
}
