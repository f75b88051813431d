/*
 * Keeps one shared pair of app id and secret read from string resources; both fields stay null
 * until load() has run.
 */
package com.my.banana;

public class AppCredentials {
    private static final AppCredentials INSTANCE = new AppCredentials();
    public String appId;
    public String appSecret;

    public static AppCredentials getInstance() {
        return INSTANCE;
    }

    public void load() {
        MyApplication app = MyApplication.getInstance();
        appId = app.getString(R.string.app_id);
        appSecret = app.getString(R.string.app_secret);
    }
}
