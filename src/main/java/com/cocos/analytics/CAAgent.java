package com.cocos.analytics;

import android.content.Context;

/**
 * The analytics agent: the app's start inits it with the application Context, and the tasks of
 * com.cocos.analytics.b.a read that Context through it. Without it they store and send nothing.
 */
public final class CAAgent {
    private static final CAAgent a = new CAAgent();

    private Context b;

    public static void init(Context context) {
        a.b = context;
    }

    public static boolean isInited() {
        return a.b != null;
    }

    public static CAAgent sharedInstance() {
        return a;
    }

    public Context getContext() {
        return b;
    }
}
