/*
 * Sets UserManager's static device name when init is called, as the manufacturer and the model
 * joined by a space.
 */
package com.my.banana.device;

import android.os.Build;

import com.my.banana.bl.db.UserManager;

public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /** Gives UserManager the device's name. */
    public void init() {
        UserManager.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
    }
}
