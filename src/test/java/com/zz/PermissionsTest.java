/*
 * requestPermissions takes a JSON object with permissions, an optional message and an optional
 * requestCode, and the activity then handles the result. RECORD_AUDIO is granted in launch(), so
 * each request shows which permissions get filtered out. request() also checks that doCall answers
 * an empty string, and returns the last request the shadow activity recorded, or null if none was
 * made.
 */
package com.zz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Runtime permissions, asked through doCall as the game's JS asks them. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String AUDIO = "android.permission.RECORD_AUDIO";

    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(AUDIO);
    }

    private ShadowActivity.PermissionsRequest request(String json) {
        assertEquals("", JavaBridge.doCall("requestPermissions", json, ""));
        return shadowOf(activity).getLastRequestedPermission();
    }

    @Test
    public void onlyMissingPermissionsAreAsked() {
        ShadowActivity.PermissionsRequest asked =
                request("{\"message\":\"need\",\"permissions\":[\"" + CAMERA + "\",\"" + AUDIO + "\"]}");
        // Only CAMERA is missing, and without a requestCode the request uses 1.
        assertArrayEquals(new String[] {CAMERA}, asked.requestedPermissions);
        assertEquals(1, asked.requestCode);
        // A given requestCode is passed through as the request's code.
        assertEquals(5, request("{\"permissions\":[\"" + CAMERA + "\"],\"requestCode\":5}").requestCode);
    }

    @Test
    public void nothingIsAskedWhenAllAreHeldOrNoneAreGiven() {
        // A request for held permissions only, or one with no permissions list, makes no request
        // at all.
        assertNull(request("{\"permissions\":[\"" + AUDIO + "\"]}"));
        assertNull(request("{\"message\":\"need\"}"));
    }

    @Test
    public void grantedResultShowsSuccessToast() {
        request("{\"message\":\"need\",\"permissions\":[\"" + CAMERA + "\"]}");
        // The result comes back under the same code 1, and a grant yields a success toast.
        activity.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedResultOffersTheAppSettings() {
        request("{\"message\":\"need\",\"permissions\":[\"" + CAMERA + "\"]}");
        activity.onRequestPermissionsResult(1, new String[] {CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A denial shows a dialog carrying the request's message.
        assertEquals("need", shadowOf(dialog).getMessage().toString());

        // The positive button opens this app's details settings page for a result; idleMainLooper
        // runs the click's posted work before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.hzmf.hjzj.super", settings.getDataString());

        // The negative button shows a cancellation toast instead.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast());
    }
}
