/*
 * Keeps one shared instance whose getList and saveList are synchronized on it; each key holds a
 * whole list as a JSON string.
 */
package com.my.banana.ui.personal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.banana.MyApplication;
import com.my.banana.SpHelper;
import com.my.banana.bl.bizinterface.model.PersonalInfo;

import java.util.ArrayList;
import java.util.List;

/** Lists of PersonalInfo kept in the preferences as JSON. */
public class PersonalInfoStore {
    public static final String INFO_KEY = "personal_info";
    private static final PersonalInfoStore INSTANCE = new PersonalInfoStore();

    public static PersonalInfoStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<PersonalInfo> getList(String key) {
        List<PersonalInfo> list = new Gson().fromJson((String) SpHelper.get(MyApplication.getInstance(), key, "[]"),
                new TypeToken<List<PersonalInfo>>() { }.getType());
        // A missing key reads as "[]", an empty list; stored text "null" parses to null and so
        // also becomes an empty list.
        return list != null ? list : new ArrayList<>();
    }

    public synchronized void saveList(String key, List<PersonalInfo> list) {
        // Rewrites the whole list stored under key.
        SpHelper.put(MyApplication.getInstance(), key, new Gson().toJson(list));
    }
}
