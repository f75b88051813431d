// Stand-in for Umeng's share platform settings: keeps the WeChat keys and file provider.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId;
    static String fileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
    }

    public static void setWXFileProvider(String authority) {
        fileProvider = authority;
    }
}
