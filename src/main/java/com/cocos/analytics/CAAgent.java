/*
 * A single static instance holds the Context passed to init; sharedInstance().getContext() returns
 * it, and isInited reports whether it is non-null.
 */
package com.cocos.analytics;

import android.content.Context;

/**
 * The analytics agent: the app's start inits it with the application Context, and the tasks of
 * com.cocos.analytics.b.a read that Context through it. Without it they store and send nothing.
 */
public final class CAAgent {
    private static final CAAgent instance = new CAAgent();

    private Context context;

    public static void init(Context context) {
        // Each call replaces the Context, so init(null) turns isInited back to false;
        // AnalyticsTest relies on that.
        instance.context = context;
    }

    public static boolean isInited() {
        return instance.context != null;
    }

    public static CAAgent sharedInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
