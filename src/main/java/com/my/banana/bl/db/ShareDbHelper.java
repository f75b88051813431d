/*
 * getAll rebuilds every work from its stored JSON.
 */
package com.my.banana.bl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** Stores works: a work with ID 0 is inserted and gets its row id, any other is updated. */
public class ShareDbHelper {
    private static final Gson GSON = new Gson();

    public static ShareDbHelper getInstance(Context context) {
        return new ShareDbHelper();
    }

    public void save(TTSData data) {
        ContentValues values = new ContentValues();
        values.put("title", data.title);
        // A new work first gets a row with only its title, so its row id is known before the JSON,
        // which includes ID, is written.
        if (data.ID == 0) {
            data.ID = (int) DatabaseHelper.db().insert("tts_data", null, values);
        }
        values.put("json", GSON.toJson(data));
        // This update runs for new and old works alike, so a new work's row id, for example 7,
        // ends up inside its JSON as well.
        DatabaseHelper.db().update("tts_data", values, "_id = ?", new String[]{String.valueOf(data.ID)});
    }

    public List<TTSData> getAll() {
        List<TTSData> list = new ArrayList<>();
        // Ordering by _id returns the works oldest first.
        try (Cursor c = DatabaseHelper.db().query("tts_data", new String[]{"json"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                list.add(GSON.fromJson(c.getString(0), TTSData.class));
            }
        }
        return list;
    }
}
