// Stand-in for the Umeng analytics SDK: keeps its settings and reads the device's identity from the system.
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * getInitStatus is true only when init follows a granted policy result.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized;
    private static boolean policyGranted;
    private static String channel;

    public static void preInit(Context context, String appKey, String channelName) {
        channel = channelName;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        // Passes ANDROID_ID at once, unlike Umeng, which reports the device's OAID.
        listener.onGetOaid(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static boolean getInitStatus() {
        return initialized;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void enableImsiCollection(boolean enable) {
    }

    public static void enableImeiCollection(boolean enable) {
    }

    public static void enableIccidCollection(boolean enable) {
    }

    public static void init(Context context, String appKey, String channelName, int deviceType, String pushSecret) {
        channel = channelName;
        initialized = policyGranted;
    }
}
