/*
 * Asks Android for runtime permissions described by a JSON string and reacts to the user's answer.
 * requestPermissions(String, String) reads "message", "requestCode" (default 1) and "permissions",
 * and the array overload requests only those not yet granted, saving the message and code for
 * later. onRequestPermissionsResult then shows a success toast or, on any denial, a dialog leading
 * to the app's settings page.
 */
package com.zz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppPermissionActivity extends AppBaseActivity {
    private String _requestMessage;
    private int _requestCode;

    public String requestPermissions(String args, String arg2){
        try {
            JSONObject jo = JavaBridge.getJsonDict(args);
            String msg = jo.optString("message");
            int requestCode = jo.optInt("requestCode", 1);
            JSONArray joArr = jo.optJSONArray("permissions");
            // optJSONArray returns null when "permissions" is missing, so length() throws and the
            // catch below leaves the method returning an empty string.
            String[] list = new String[joArr.length()];
            for(int i=0; i< joArr.length(); i++){
                list[i] = joArr.optString(i);
            }
            this.requestPermissions(list, msg, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean requestPermissions(String[] permissions, String message, int requestCode){
        boolean allGranted = true;
        // Below API 23 permissions are granted at install time, so nothing is requested and true
        // is returned.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return allGranted;
        }

        List<String> needPermissions = new ArrayList<>();
        for(String permission : permissions){
            if (!this.checkPermission(permission)) {
                allGranted = false;
                needPermissions.add(permission);
            }
        }
        // The message and code are saved only when a request is made, overwriting earlier ones,
        // and the dialog reads them later; false means the answer is still pending.
        if(!allGranted) {
            _requestMessage = message;
            _requestCode = requestCode;
            String[] missingPermissions = needPermissions.toArray(new String[needPermissions.size()]);
            // This calls the two-argument Activity method, not the overload above, and its result
            // arrives in onRequestPermissionsResult.
            requestPermissions(missingPermissions, requestCode);
        }

        return allGranted;
    }

    public boolean checkPermission(String permission) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before API 23, or when the check throws, the permission counts as granted.
        return true;
    }

    private void showDialogTipUserGoToAppSettings() {
        // The dialog cannot be dismissed by back or by touching outside, so the user must pick a
        // button.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(_requestMessage)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                        // Opens this app's details page in system settings, using the saved
                        // request code for the activity result.
                        startActivityForResult(intent, _requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Toast.makeText(AppPermissionActivity.this, "用户取消授权", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, so requests with another code get no toast or dialog.
        if (requestCode == 1) { // 或者你定义的常量
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //如果有没有被允许的权限
                    hasPermissionDismiss = true;
                }
            }
            // An empty result, as when the request is interrupted, leaves the flag false and shows
            // the success toast.
            if (!hasPermissionDismiss) {
                Toast.makeText(this,"权限获取成功",Toast.LENGTH_SHORT).show();
            } else {
                //有权限未被允许，提示用户去应用权限系统设置页面开启
                showDialogTipUserGoToAppSettings();
            }
        }
    }
}
