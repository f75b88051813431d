package com.my.banana.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.my.banana.common.callback.PermissionCallback;
import com.my.banana.media.MediaHelper;

import core.data.prefs.SpUtil;

/**
 * Asks the system for a permission. A granted one answers at once; otherwise the system's screen
 * opens and spKey records the ask, until the permission is seen held.
 */
public class PermissionRequester {
    public static void requestPermission(Activity activity, String permission, String spKey, PermissionCallback callback) {
        if (MediaHelper.hasPermission(activity, permission)) {
            callback.onGranted();
            return;
        }
        SpUtil.put(activity, spKey, true);
        if ("android.permission.MANAGE_EXTERNAL_STORAGE".equals(permission)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        } else {
            activity.requestPermissions(new String[]{permission}, 1);
        }
    }
}
