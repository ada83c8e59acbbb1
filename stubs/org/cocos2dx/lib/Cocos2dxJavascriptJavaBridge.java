// Stand-in for the Cocos2d-x JS VM's bridge, which no registry serves: instead of running the
// script, it writes it to the log under this class's name, so what JS would receive can be read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static int evalString(String value) {
        Log.i(TAG, value);
        return 0;
    }
}
