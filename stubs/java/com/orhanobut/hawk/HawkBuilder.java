// Stand-in for Hawk 1.x's builder: a key-value table in SQLite, opened by build().
package com.orhanobut.hawk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * build() opens the given Storage, or a new SQLite one, as Hawk.storage.
 */
public class HawkBuilder {
    public enum EncryptionMethod {
        HIGHEST, MEDIUM, NO_ENCRYPTION
    }

    /** A SQLite key-value table. */
    public static class Storage extends SQLiteOpenHelper {
        Storage(Context context) {
            super(context, "Hawk2", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS hawk (hawk_key TEXT PRIMARY KEY, hawk_value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private final Context context;
    private Storage storage;
    EncryptionMethod encryptionMethod = EncryptionMethod.MEDIUM;
    LogLevel logLevel = LogLevel.NONE;

    HawkBuilder(Context context) {
        this.context = context;
    }

    public static Storage newSqliteStorage(Context context) {
        return new Storage(context);
    }

    /**
     * Only stored: this stub encrypts nothing, unlike Hawk, which encrypts stored values unless
     * NO_ENCRYPTION is chosen.
     */
    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        encryptionMethod = method;
        return this;
    }

    public HawkBuilder setStorage(Storage storage) {
        this.storage = storage;
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel level) {
        logLevel = level;
        return this;
    }

    public void build() {
        Hawk.storage = storage != null ? storage : newSqliteStorage(context);
        Hawk.storage.getWritableDatabase();
    }
}
