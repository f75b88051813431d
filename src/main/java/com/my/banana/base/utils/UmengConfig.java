package com.my.banana.base.utils;

public class UmengConfig {
    /** The channel of this build, from the manifest's UMENG_CHANNEL. */
    public static String channel;
}
