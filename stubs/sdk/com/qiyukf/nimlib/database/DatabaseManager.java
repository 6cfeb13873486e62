// Stand-in for the Qiyu IM core's local cache: one SQLite file per account.
package com.qiyukf.nimlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();
    private SQLiteDatabase database;

    public static DatabaseManager getInstance() {
        return instance;
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public boolean open(Context context, String account) {
        database = context.openOrCreateDatabase("ysf_" + account + ".db", Context.MODE_PRIVATE, null);
        return isOpen();
    }
}
