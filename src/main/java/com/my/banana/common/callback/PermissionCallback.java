/*
 * Called back once the requested permission is held.
 */
package com.my.banana.common.callback;

public interface PermissionCallback {
    void onGranted();
}
