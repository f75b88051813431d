/*
 * Keeps the day under the "sign_date" key in the app preferences, and getSignDate returns an empty
 * string before any save.
 */
package com.my.banana.base.utils;

import com.my.banana.MyApplication;
import com.my.banana.SpHelper;

/** The day ("yyyy-MM-dd") of the last successful check-in. */
public class SignDateStore {
    private static final SignDateStore INSTANCE = new SignDateStore();

    public static SignDateStore getInstance() {
        return INSTANCE;
    }

    public String getSignDate() {
        return (String) SpHelper.get(MyApplication.getInstance(), "sign_date", "");
    }

    public void saveSignDate(String date) {
        SpHelper.put(MyApplication.getInstance(), "sign_date", date);
    }
}
