/*
 * db() opens the single "banana.db" file at schema version 1, and onCreate makes both tables the
 * first time it opens. DAOs call db() for each query instead of keeping a helper.
 */
package com.my.banana.bl.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.my.banana.MyApplication;

/**
 * The app's SQLite database: the works and the real-voice records, each row holding its object as JSON.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;
    private final MyApplication context;

    private DatabaseHelper(MyApplication context) {
        super(context, "banana.db", null, 1);
        this.context = context;
    }

    /** The database of the running application. */
    public static synchronized SQLiteDatabase db() {
        // The helper is rebuilt when the application instance changes, so it never keeps an old
        // application as its context.
        if (instance == null || instance.context != MyApplication.getInstance()) {
            instance = new DatabaseHelper(MyApplication.getInstance());
        }
        // getWritableDatabase reuses the helper's open connection, so calling db() often does not
        // reopen the file.
        return instance.getWritableDatabase();
    }

    public static void initDb() {
        db();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tts_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, json TEXT)");
        // id is UNIQUE, so a second insert with the same id is rejected.
        db.execSQL("CREATE TABLE real_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
