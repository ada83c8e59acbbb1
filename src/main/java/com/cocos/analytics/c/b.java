package com.cocos.analytics.c;

import android.util.Log;

/**
 * The analytics log.
 */
public final class b {
    private static final String a = "CocosAnalytics";

    public static void a(Throwable throwable) {
        Log.e(a, String.valueOf(throwable), throwable);
    }

    public static void b(String message) {
        Log.e(a, message);
    }

    public static void c(String message) {
        Log.d(a, message);
    }
}
