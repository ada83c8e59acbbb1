/*
 * Reads the collector URL from the app's meta-data, turns every stored record into a type/data
 * object in one JSON array, and posts the array. It remembers the highest id it read and, after a
 * 2xx reply, deletes only up to that id, so rows stored while the request was under way are kept.
 * Every failure lands in the single catch, which logs it.
 */
package com.cocos.analytics.b;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import com.cocos.analytics.CAAgent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The upload: sends the stored records to the collector as one POST of a JSON array, and deletes
 * them once it answers 2xx. Otherwise they stay for the next try.
 */
final class UploadTask implements Runnable {
    // The application meta-data entry that holds the collector's address.
    static final String URL_KEY = "cocos_analytics_url";

    UploadTask(a instance) {
    }

    @Override
    public void run() {
        try {
            // With no Context set, the next call throws and the catch logs it, so nothing is read
            // or sent.
            Context context = CAAgent.sharedInstance().getContext();
            String url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(URL_KEY);

            JSONArray records = new JSONArray();
            long lastId = -1;
            Cursor cursor = RecordStore.query();
            try {
                while (cursor.moveToNext()) {
                    // Rows arrive in ascending id order, so the last row read has the largest id;
                    // for example, rows 3, 4 and 7 leave lastId at 7.
                    lastId = cursor.getLong(0);
                    JSONObject record = new JSONObject();
                    record.put("type", cursor.getString(1));
                    // The blob is decoded as UTF-8 and sent as a JSON string, not as raw bytes.
                    record.put("data", new String(cursor.getBlob(2), StandardCharsets.UTF_8));
                    records.put(record);
                }
            } finally {
                cursor.close();
            }
            // An empty table leaves lastId at -1, and no request is made.
            if (lastId < 0) {
                return;
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(records.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // Integer division keeps the status class: 204 / 100 is 2, so the records are deleted,
            // while 302 or 500 keep them.
            if (code / 100 == 2) {
                RecordStore.delete(lastId);
                com.cocos.analytics.c.b.c("uploaded " + records.length() + " records");
            } else {
                com.cocos.analytics.c.b.b("upload refused: " + code);
            }
        } catch (Exception ex) {
            com.cocos.analytics.c.b.a(ex);
        }
    }
}
