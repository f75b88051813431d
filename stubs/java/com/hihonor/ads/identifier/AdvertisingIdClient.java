// Stand-in for Honor's ad identifier: reads the device's identity from the system.
package com.hihonor.ads.identifier;

import android.content.Context;
import android.provider.Settings;

public class AdvertisingIdClient {
    public static class Info {
        public String id;
        public boolean isLimit;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        Info info = new Info();
        info.id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return info;
    }
}
