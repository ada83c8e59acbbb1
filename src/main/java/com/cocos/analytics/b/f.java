package com.cocos.analytics.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cocos.analytics.CAAgent;

/**
 * The record store: one SQLite table of records waiting for upload.
 */
final class f {
    private static final String TABLE = "records";

    private static SQLiteDatabase a;

    static void a() {
        Context context = CAAgent.sharedInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            a = new SQLiteOpenHelper(context, "cocos_analytics.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE
                            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (SQLiteException ex) {
            com.cocos.analytics.c.b.a(ex);
        }
    }

    static boolean b() {
        return a != null && a.isOpen();
    }

    static long c() {
        return DatabaseUtils.queryNumEntries(a, TABLE);
    }

    static void a(String type, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        a.insert(TABLE, null, values);
    }

    // The stored records, oldest first: id, type, data.
    static Cursor d() {
        return a.query(TABLE, new String[] {"id", "type", "data"}, null, null, null, null, "id");
    }

    // Deletes the records up to and including lastId, once they are uploaded.
    static void a(long lastId) {
        a.delete(TABLE, "id <= ?", new String[] {String.valueOf(lastId)});
    }
}
