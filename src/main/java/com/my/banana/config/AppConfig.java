/*
 * Keeps the server's configuration as a JSON string in the preferences under app_config and parses
 * that string afresh on each read, so a save shows at once. The session timeout lives only in
 * memory, starts at one minute and goes back to that on resetTimeout.
 */
package com.my.banana.config;

import com.my.banana.MyApplication;
import com.my.banana.SpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's configuration, kept in the preferences, and the session timeout.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final long DEFAULT_TIMEOUT_MILLIS = 60_000L;
    /**
     * Volatile, so a timeout set on one thread is seen by readers on other threads.
     */
    private volatile long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void resetTimeout() {
        timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    }

    public void setTimeoutMillis(long millis) {
        timeoutMillis = millis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void save(String json) {
        SpHelper.put(MyApplication.getInstance(), "app_config", json);
    }

    /**
     * An unset preference parses as an empty object and a malformed one is replaced by an empty
     * object, so the getters fall back to the optBoolean and optInt defaults of false and 0.
     */
    private JSONObject config() {
        try {
            return new JSONObject((String) SpHelper.get(MyApplication.getInstance(), "app_config", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public boolean isVipEnabled() {
        return config().optBoolean("vip_enabled");
    }

    public int getMode() {
        return config().optInt("mode");
    }

    public boolean isAddGroupEnabled() {
        return config().optBoolean("add_group");
    }

    /** The config's list, null when it has none. */
    public List<String> getList() {
        JSONArray array = config().optJSONArray("list");
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
