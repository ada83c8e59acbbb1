/*
 * Keeps one static SQLiteDatabase that open() fills from CAAgent's Context and that every other
 * method reads. add appends a row, query reads the rows in id order, and delete drops every row up
 * to an id, which is how UploadTask removes what it has sent. All methods but open and isOpen
 * expect open() to have set the database first.
 */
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
final class RecordStore {
    private static final String TABLE = "records";

    /**
     * Shared by every caller in the process; it stays null until an open() succeeds.
     */
    private static SQLiteDatabase database;

    static void open() {
        Context context = CAAgent.sharedInstance().getContext();
        // Without a Context there is nothing to open, so database keeps its earlier value.
        if (context == null) {
            return;
        }
        try {
            // The helper runs onCreate only when the file has no schema yet, so the table is made
            // on the first open and reused afterwards.
            database = new SQLiteOpenHelper(context, "cocos_analytics.db", null, 1) {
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
            // A failed open is only logged and leaves database as it was, so isOpen() reports the
            // outcome.
            com.cocos.analytics.c.b.a(ex);
        }
    }

    static boolean isOpen() {
        return database != null && database.isOpen();
    }

    static long count() {
        return DatabaseUtils.queryNumEntries(database, TABLE);
    }

    static void add(String type, byte[] data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        // AUTOINCREMENT gives each insert a larger id than any row already stored, and
        // delete(lastId) depends on that ordering.
        database.insert(TABLE, null, values);
    }

    // The stored records, oldest first: id, type, data.
    static Cursor query() {
        return database.query(TABLE, new String[] {"id", "type", "data"}, null, null, null, null,
                "id");
    }

    // Deletes the records up to and including lastId, once they are uploaded.
    static void delete(long lastId) {
        database.delete(TABLE, "id <= ?", new String[] {String.valueOf(lastId)});
    }
}
