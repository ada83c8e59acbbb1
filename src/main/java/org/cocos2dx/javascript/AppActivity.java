/*
 * onCreate sets CAAgent's Context and builds the static analytics object once per process. The
 * resume, pause and destroy callbacks then call c(), b() and a() on that same object.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.b.a;
import com.zz.AppPermissionActivity;

/**
 * The activity that the launcher starts. It starts the analytics with the app and sends
 * heartbeats while it is in front.
 */
public class AppActivity extends AppPermissionActivity {
    public static a analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application Context outlives this activity, so the process-wide holder does not keep
        // a destroyed activity alive.
        CAAgent.init(getApplicationContext());
        // The field is static, so a recreated activity reuses the object built by the first
        // onCreate.
        if (analytics == null) {
            analytics = new a();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.c();
    }

    @Override
    protected void onPause() {
        analytics.b();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        analytics.a();
        super.onDestroy();
    }
}
