/*
 * getInstance loads the user from the "user" preference as Gson JSON and caches it for each
 * application instance. Changes to fields are kept only after save() writes the whole object back.
 */
package com.my.banana.bl.db;

import com.google.gson.Gson;
import com.my.banana.MyApplication;
import com.my.banana.SpHelper;
import com.my.utils.strings.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user, kept in the preferences. VIP and coins are bought: nothing in the app grants them.
 */
public class UserManager {
    private static UserManager instance;
    private static MyApplication owner;
    /**
     * Because it is static, Gson neither saves nor loads it.
     */
    public static String deviceName;

    public String userId;
    public String username;
    public String phone;
    public String wx;
    public boolean isVip;
    public int coins;
    /**
     * Part of the saved JSON, and unlockMusic saves it at once.
     */
    Set<String> unlockedMusic = new HashSet<>();

    public static synchronized UserManager getInstance() {
        if (instance == null || owner != MyApplication.getInstance()) {
            owner = MyApplication.getInstance();
            // The default "{}" gives a user with no id, so isLoggedIn is false until a user is
            // saved.
            instance = new Gson().fromJson((String) SpHelper.get(owner, "user", "{}"), UserManager.class);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return StringUtil.isNotEmpty(userId);
    }

    public synchronized void save() {
        // owner is set only by getInstance, and the whole object is rewritten on each save.
        SpHelper.put(owner, "user", new Gson().toJson(this));
    }

    public void unlockMusic(String id) {
        unlockedMusic.add(id);
        save();
    }

    public boolean isMusicUnlocked(String id) {
        return unlockedMusic.contains(id);
    }
}
