/*
 * Subclasses implement only b(): e builds a heartbeat, and the tests build one-off events from a
 * JSON string.
 */
package com.cocos.analytics.a;

import org.json.JSONObject;

/**
 * An analytics event; b() gives the JSON that is queued, stored and uploaded.
 */
public abstract class c {
    public abstract JSONObject b();
}
