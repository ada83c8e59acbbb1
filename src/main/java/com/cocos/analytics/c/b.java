/*
 * Three static log helpers share one tag: a logs a Throwable with its stack trace at error level,
 * b logs a message at error level, and c logs a message at debug level.
 */
package com.cocos.analytics.c;

import android.util.Log;

/**
 * The analytics log.
 */
public final class b {
    private static final String TAG = "CocosAnalytics";

    public static void a(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void b(String message) {
        Log.e(TAG, message);
    }

    public static void c(String message) {
        Log.d(TAG, message);
    }
}
