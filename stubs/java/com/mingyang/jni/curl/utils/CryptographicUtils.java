// Stand-in for the native network library's identity: keeps what it is given for the transport.
package com.mingyang.jni.curl.utils;

import android.content.Context;

public class CryptographicUtils {
    private static String userId;
    private static String appId;
    private static String deviceName;
    private static String deviceId;

    public void initAppinfo(String user, String app, String appSecret, String device, Context context) {
        userId = user;
        appId = app;
        deviceName = device;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
