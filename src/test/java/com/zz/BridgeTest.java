/*
 * Each test runs on a freshly set-up AppActivity and checks the commands reached through
 * JavaBridge.doCall(command, data0, data1), each answering with a string, along with the callbacks
 * that flow the other way. Callbacks are observed as scripts logged under the
 * Cocos2dxJavascriptJavaBridge tag, which evaluated() collects in order; callback() builds the
 * exact script expected for a command and its two arguments. Device state is set and read through
 * Robolectric shadows.
 */
package com.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The bridge calls, made through doCall as the game's JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static List<String> evaluated() {
        List<String> scripts = new ArrayList<>();
        // Returns every message logged under the bridge's tag in this test, in order; the scripts
        // are compared as whole strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    private static String callback(String cmd, String data0, String data1) {
        // Mirrors the script format: the command in quotes, then both arguments Base64-encoded, so
        // a data0 of a is sent as YQ==.
        return "zz.bridge.doCallback(\"" + cmd + "\", \"" + JavaBridge.Base64_Encode(data0) + "\", \""
                + JavaBridge.Base64_Encode(data1) + "\");";
    }

    @Test
    public void memoryAndScreenSizes() throws Exception {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 1000;
        info.totalMem = 4000;
        info.threshold = 100;
        // The shadow returns these fixed numbers, so getMemoryInfo must copy availMem, totalMem
        // and threshold into its JSON unchanged.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        JSONObject memory = new JSONObject(JavaBridge.doCall("getMemoryInfo", "", ""));
        assertEquals(1000, memory.getLong("availMem"));
        assertEquals(4000, memory.getLong("totalMem"));
        assertEquals(100, memory.getLong("threshold"));

        JSONObject screen = new JSONObject(JavaBridge.doCall("getScreenSafeRat", "", ""));
        assertTrue(screen.getInt("width") > 0);
        // Only a positive width, and a real height no smaller than the usable height, are
        // required.
        assertTrue(screen.getInt("realHeight") >= screen.getInt("height"));
    }

    @Test
    public void qqGroup() {
        JavaBridge.doCall("gotoQQGroup", "abc", "");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // The data0 argument is carried into the last parameter of the encoded link.
        assertTrue(started.getDataString().endsWith("%26k%3Dabc"));

        // From here on, startActivity throws when no activity resolves the link, which drives the
        // command into its fallback: a toast instead of a started activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        JavaBridge.doCall("gotoQQGroup", "abc", "");
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioState() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // An argument of 1 mutes the music stream, and 0 unmutes it.
        JavaBridge.doCall("doSetAudioState", "1", "");
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        JavaBridge.doCall("doSetAudioState", "0", "");
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bridgeBothWays() {
        assertEquals(Locale.getDefault().toString(), JavaBridge.doCall("getCurrentLanguage", "", ""));
        assertTrue(JavaBridge.doCall("getMemoryInfo", "", "").contains("availMem"));
        // An unknown command answers with an empty string rather than throwing.
        assertEquals("", JavaBridge.doCall("noSuchCommand", "", ""));

        JavaBridge.doCallback("cmd", "a", "中");
        // Both arguments are Base64-encoded, non-ASCII text included.
        assertTrue(evaluated().contains("zz.bridge.doCallback(\"cmd\", \"YQ==\", \"5Lit\");"));
    }

    @Test
    public void deviceAndAppFacts() throws Exception {
        JSONObject app = new JSONObject(JavaBridge.doCall("getAppInfo", "", ""));
        assertEquals("com.hzmf.hjzj.super", app.getString("packageName"));
        assertEquals("1.0.1", app.getString("versionName"));
        assertEquals("1", app.getString("versionCode"));
        assertEquals("Game", app.getString("appName"));
        // getAppCfg reads an application meta-data entry by name and returns an empty string when
        // that name is absent.
        assertEquals("http://127.0.0.1:8765/", JavaBridge.doCall("getAppCfg", "cocos_analytics_url", ""));
        assertEquals("", JavaBridge.doCall("getAppCfg", "missing", ""));
        // The default shadow network must be reported as 3g, and clearing the active network must
        // give an empty answer.
        assertEquals("3g", JavaBridge.doCall("getNetworkStatus", "", ""));
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertEquals("", JavaBridge.doCall("getNetworkStatus", "", ""));
        assertFalse(new JSONObject(JavaBridge.doCall("getScreenNotchInfo", "GOOGLE", "")).getBoolean("hasNotch"));
        // Colon-separated pairs of uppercase hex digits, or an empty string.
        assertTrue(JavaBridge.getMac().matches("([0-9A-F]{2}(:[0-9A-F]{2})*)?"));
    }

    @Test
    public void pathsAndFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both returned paths end in a slash, because file names are appended to them directly
        // below.
        assertTrue(JavaBridge.doCall("getWritablePath", "", "").endsWith("/"));
        String cache = JavaBridge.doCall("getCachePath", "", "");
        assertEquals(activity.getFilesDir().getAbsolutePath() + "/", cache);

        File source = new File(cache, "a.txt");
        Files.write(source.toPath(), "data".getBytes());
        // CopyFile copies the source into the destination directory under its own name, creating
        // that directory, and answers 1; a missing source answers 0.
        assertEquals("1", JavaBridge.doCall("CopyFile", source.getPath(), cache + "copy/"));
        assertEquals("data", new String(Files.readAllBytes(new File(cache, "copy/a.txt").toPath())));
        assertEquals("0", JavaBridge.doCall("CopyFile", cache + "missing.txt", cache + "copy/"));
    }

    @Test
    public void keepScreenOn() {
        JavaBridge.doCall("setScreenStatus", "1", "");
        // The keep-screen-on window flag follows the argument: 1 sets it and 0 clears it.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        JavaBridge.doCall("setScreenStatus", "0", "");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void clipboard() {
        JavaBridge.doCall("setClipText", "hello", "");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
        JavaBridge.doCall("getClipText", "", "");
        // getClipText delivers the text as the first argument of an onClipText callback.
        assertTrue(evaluated().contains(callback("onClipText", "hello", "")));
    }

    @Test
    public void restart() {
        JavaBridge.doCall("restartApp", "", "");
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The restart launches a fresh AppActivity in a new task, then kills the current process.
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void sdkEventsReachJs() {
        JavaBridge.onSdkLogin(true, "u");
        JavaBridge.onSdkLogin(false, "u");
        JavaBridge.onSdkLogout();
        JavaBridge.onSdkPaySuccess("order");
        JavaBridge.onAlert("alert");
        JavaBridge.onTip("tip");
        JavaBridge.onSelectServerEnd("server");
        JavaBridge.onOpenSdkShop("shop");
        JavaBridge.onSdkGetRealName("{}");
        // The whole list is compared, so both the order and the absence of any other script count;
        // the login boolean becomes 1 or 0.
        assertEquals(Arrays.asList(callback("onSdkLogin", "1", "u"), callback("onSdkLogin", "0", "u"),
                callback("onSdkLogout", "", ""), callback("onSdkPaySuccess", "order", ""),
                callback("onAlert", "alert", ""), callback("onTip", "tip", ""),
                callback("onSelectServerEnd", "server", ""), callback("onOpenSdkShop", "shop", ""),
                callback("onSdkGetRealName", "{}", "")), evaluated());
    }

    @Test
    public void toastAndHelpers() throws Exception {
        JavaBridge.toast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals("中文", JavaBridge.Base64_Decode(JavaBridge.Base64_Encode("中文")));
        // getJsonArray returns each element in string form, so the number 1 becomes "1"; on bad
        // input it gives an empty list, getJsonDict gives null and getJsonMap gives an empty map.
        assertEquals(Arrays.asList("1", "a"), JavaBridge.getJsonArray("[1,\"a\"]"));
        assertTrue(JavaBridge.getJsonArray("not json").isEmpty());
        assertNull(JavaBridge.getJsonDict("not json"));
        // The map holds the two top-level keys, whatever their values are.
        assertEquals(2, JavaBridge.getJsonMap("{\"a\":1,\"b\":{}}").size());
        assertTrue(JavaBridge.getJsonMap("not json").isEmpty());
        // invokeStaticMethod looks up the class and static method by name and returns the method's
        // result.
        assertEquals("YQ==", JavaBridge.invokeStaticMethod("com.zz.JavaBridge", "Base64_Encode", new Object[] {"a"}));
    }
}
