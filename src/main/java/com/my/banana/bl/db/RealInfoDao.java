/*
 * Keeps each record as Gson JSON in real_info, keyed by its id text. getById marks a stored record
 * by filling ID from the row's _id, so callers can tell new from stored.
 */
package com.my.banana.bl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.my.banana.bl.bizinterface.model.RealInfo;

/** Stores real-voice records by their id. */
public class RealInfoDao {
    private static final Gson GSON = new Gson();

    public static RealInfoDao getInstance(Context context) {
        return new RealInfoDao();
    }

    /** The stored record, or an empty one with ID 0. */
    public RealInfo getById(String id) {
        try (Cursor c = DatabaseHelper.db().query("real_info", new String[]{"_id", "json"}, "id = ?",
                new String[]{id}, null, null, null)) {
            if (!c.moveToFirst()) {
                return new RealInfo();
            }
            RealInfo info = GSON.fromJson(c.getString(1), RealInfo.class);
            // ID comes from _id rather than the JSON, so it always matches the row.
            info.ID = c.getInt(0);
            return info;
        }
    }

    public void insert(RealInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.id);
        values.put("json", GSON.toJson(info));
        // insert returns -1 when the row cannot be added, for example for a duplicate id, and ID
        // then becomes -1.
        info.ID = (int) DatabaseHelper.db().insert("real_info", null, values);
    }

    public void update(RealInfo info) {
        ContentValues values = new ContentValues();
        values.put("json", GSON.toJson(info));
        // Only the JSON column changes, and because rows are matched by id, a record that was
        // never inserted updates nothing.
        DatabaseHelper.db().update("real_info", values, "id = ?", new String[]{info.id});
    }
}
