/*
 * Captures the package name and the current time when constructed, and on each call to b() writes
 * them, with a fixed event name, into a new JSONObject.
 */
package com.cocos.analytics.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The heartbeat: the app is running, at this time.
 */
public final class e extends c {
    private final String packageName;
    private final long time;

    public e(Context context) {
        packageName = context.getPackageName();
        // Taken at construction, so the JSON carries when the event was made, not when it was
        // serialized.
        time = System.currentTimeMillis();
    }

    @Override
    public JSONObject b() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", "heartbeat");
            json.put("time", time);
            json.put("package", packageName);
        } catch (JSONException ex) {
            com.cocos.analytics.c.b.a(ex);
        }
        return json;
    }
}
