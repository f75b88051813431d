package com.my.banana.common.util;

public class AppConstants {
    /** The entry of AppConfig's list that turns on the contact entry of the WeChat service screen. */
    public static String targetId = "wx_contact";
}
