package com.my.banana.device;

import android.os.Build;

public class DeviceSupport {
    /** Honor's own advertising id serves Honor devices. */
    public static boolean isHonorIdSupported() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
