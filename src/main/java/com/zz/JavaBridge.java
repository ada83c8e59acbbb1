/*
 * Connects Cocos2d-x JavaScript to Android services in both directions. Script calls arrive
 * through doCall(cmd, data0, data1), which uses reflection to find a public method named cmd that
 * takes two Strings, first as a static method here and then on the current activity, and hands
 * back its String result or "". Java reaches script through doCallback, which Base64-encodes both
 * data strings and evaluates zz.bridge.doCallback on the GL thread. Work that must run on the UI
 * thread, such as reading the clipboard, answers through that callback rather than through the
 * return value. The remaining methods read device, package and network details, schedule alarms
 * that AlarmReceiver delivers as local notifications, and supply JSON and file-copy helpers.
 */
package com.zz;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaBridge {

	/**
	 * Lazily created singleton. The class declares no instance fields, so the instance holds no
	 * state and every other member is static.
	 */
	private static JavaBridge _instance = null;

	public static JavaBridge getInstance() {
		if (_instance == null) {
			_instance = new JavaBridge();
		}
		return _instance;
	}

	/**
	 * Returns the activity from AppBaseActivity.getInstance(). doCallback checks it for null, but
	 * most other methods dereference it directly.
	 */
	public static AppBaseActivity getContext() {
		return AppBaseActivity.getInstance();
	}

	// 编码
	public static String Base64_Encode(String str){
		// NO_WRAP keeps the output free of line breaks, so it can sit inside a one-line JS string
		// literal. For example, "ab" encodes to "YWI=".
		return new String(Base64.encode(str.getBytes(), Base64.NO_WRAP));
	}

	// 解码
	public static String Base64_Decode(String str){
		return new String(Base64.decode(str, Base64.NO_WRAP));
	}

	//客户端回调js方法，data经过B64加密
	public static int doCallback(final String cmd,final String data0,final String data1) {
		// With no activity, nothing is sent and 1 is returned. Otherwise the call is queued and 0
		// is returned, even if evaluation later fails on the GL thread.
		AppBaseActivity app = getContext();
		if(app == null) return 1;
		try {
			// evalString runs on the GL thread. Encoding happens inside the runnable, so a null
			// data string throws there and is only logged.
			app.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					try {
						String data0B64 = Base64_Encode(data0);
						String data1B64 = Base64_Encode(data1);
						// Only the data strings are Base64-encoded, so quotes or newlines in them
						// cannot break the generated script. cmd is inserted as it is.
						String jsBroadcast = String
								.format("zz.bridge.doCallback(\"%s\", \"%s\", \"%s\");",cmd,data0B64,data1B64);
						Cocos2dxJavascriptJavaBridge.evalString(jsBroadcast);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String doCall(final String cmd,final String data0,final String data1){
		String result = null;
		try {
			// Both arguments are packed together, so a target must declare exactly two String
			// parameters. The argument types come from the runtime classes, so a null argument
			// throws before any lookup and the caller gets "".
			Object[] args = {data0, data1};
			// A null result means either no matching public static method or a method that
			// returned null. Either way the lookup moves on to the activity. A non-String result
			// fails the cast and is caught, which also yields "".
			result = (String)invokeStaticMethod(JavaBridge.class, cmd, args);
			if(result == null){
				result = (String)invokeMethod(getContext(), cmd, args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result == null) result = "";
		return result;
	}

	/**
	 * The two parameters are not read. They only exist so the reflective lookup in doCall matches.
	 * The result is the external storage root with a trailing slash when media is mounted, and ""
	 * otherwise.
	 */
	public static String getWritablePath(String idfs_download,String idfs_cache) {
		String path = "";
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File file = Environment.getExternalStorageDirectory();
				path = file.getPath() + "/";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	public static String getCachePath(String idfs_download,String idfs_cache) {
		// Returns the app's internal files directory with a trailing "/", so callers can append
		// file names directly.
		return getContext().getFilesDir().getAbsolutePath() + "/";
	}

	/**
	 * Any status other than "1", including null, clears the keep-screen-on flag. Window flags are
	 * changed on the UI thread.
	 */
	public static String setScreenStatus(final String status,String tag) {
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("1".equals(status)) {
					getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					getContext().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
		return "";
	}

	public static String getCurrentLanguage(String tag0,String tag1) {
		// Locale.toString joins language and country with an underscore, for example "en_US".
		return Locale.getDefault().toString();
	}

	/**
	 * Reads a manifest meta-data entry by key and returns its toString, so an integer entry comes
	 * back as digits. A missing key gives "". If the application has no meta-data bundle, the null
	 * dereference is caught and "" is returned.
	 */
	public static String getAppCfg(String key ,String tag) {
		Context context = getContext();
		String ret = "";
		try {
			PackageManager manager = context.getPackageManager();
			Bundle metaData = manager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object object = metaData.get(key);
			if (object != null) {
				ret = object.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Builds a JSON string of package and device details. Package fields stay empty if the lookup
	 * fails. imsi, imei, androidId and mac are always sent as empty strings.
	 */
	public static String getAppInfo(String tag0,String tag1){
		JSONObject result = null;
		Context context = getContext();
		String packageName = "";
		String versionName = "";
		String versionCode = "";
		String appName = "";
		String imsi = "";
		String imei = "";
		String brand = Build.BRAND;
		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		String osVersion = Build.VERSION.RELEASE;
		String androidId = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			ApplicationInfo applicationInfo = manager.getApplicationInfo(
					context.getPackageName(), 0);
			packageName = info.packageName;
			versionName = info.versionName;
			versionCode = String.valueOf(info.versionCode);
			appName = (String) manager.getApplicationLabel(applicationInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int sdk_int = 0;
		try {
			sdk_int = android.os.Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			result = new JSONObject();
			result.put("packageName",packageName);
			result.put("versionName",versionName);
			result.put("versionCode",versionCode);
			result.put("appName",appName);
			result.put("imsi",imsi);
			result.put("imei",imei);
			result.put("brand",brand);
			result.put("model",model);
			result.put("manufacturer",manufacturer);
			result.put("osVersion",osVersion);
			result.put("androidId",androidId);
			result.put("sdk_int",sdk_int);
			result.put("mac","");
			return result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * tag0 is searched for upper-case brand names with a case-sensitive contains, so the caller
	 * should pass something like "HUAWEI". A matched brand uses only its vendor check and never
	 * reaches the cutout check for Android 9 and later. A null tag0 is caught by the outer try and
	 * gives hasNotch false. height is always 0.
	 */
	public static String getScreenNotchInfo(String tag0,String tag1) {
		boolean hasNotch = false;
		try {
			Context context = getContext();
			if (tag0.contains("HUAWEI")) { // 华为
				try {
					ClassLoader cl = context.getClassLoader();
					Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
					Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
					// The method is static, so the class object passed as receiver is ignored by
					// invoke.
					hasNotch = (boolean) get.invoke(hwNotchSizeUtil);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (tag0.contains("XIAOMI")) { // 小米
				try {
					ClassLoader classLoader = context.getClassLoader();
					@SuppressLint("PrivateApi")
					Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
					//参数类型
					Class[] typeArgs = new Class[2];
					typeArgs[0] = String.class;
					typeArgs[1] = int.class;
					Method get = SystemProperties.getMethod("getInt", typeArgs);
					//参数
					Object[] valueArgs = new Object[2];
					valueArgs[0] = "ro.miui.notch";
					valueArgs[1] = 0;
					// Reads the system property with a default of 0, so a device without it
					// reports no notch.
					hasNotch = (Integer) get.invoke(SystemProperties,valueArgs) == 1;
				} catch (Exception e) {
					e.printStackTrace(); //1为刘海，0为圆角
				}
			}
			else if (tag0.contains("OPPO")) { //OPPO
				try {
					hasNotch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (tag0.contains("VIVO")) { //VIVO
				try {
					ClassLoader classLoader = context.getClassLoader();
					Class cls = classLoader.loadClass("android.util.FtFeature");
					Method method = cls.getMethod("isFeatureSupport", int.class);
					// Any failure, such as the class being absent on a device, is logged and
					// leaves hasNotch false.
					hasNotch = (boolean) method.invoke(cls, 0x00000020);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // 非以上品牌，判断版本9.0以上是否有刘海，原生
				try {
					// The root insets are null until the decor view is attached, and in that case
					// no notch is reported.
					WindowInsets windowInsets = getContext().getWindow().getDecorView().getRootWindowInsets();
					if (windowInsets != null) {
						DisplayCutout displayCutout = windowInsets.getDisplayCutout();
						if (displayCutout != null) {
							List<Rect> rects = displayCutout.getBoundingRects();
							// A notch is reported when the cutout has at least one bounding
							// rectangle.
							if (rects != null && !rects.isEmpty()) {
								hasNotch = true;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			JSONObject result = new JSONObject();
			result.put("hasNotch",hasNotch);
			result.put("height",0.0F);
			return result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Starts the launcher activity in a new task and then kills the current process. Because
	 * killProcess ends the process, the caller should not rely on the return value.
	 */
	public static String restartApp(String tag0,String tag) {
		Context context = getContext();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
		return "";
	}

	/**
	 * The clipboard is written on the UI thread with a label of null. The return value is "" right
	 * away, before the write happens.
	 */
	public static String setClipText(final String text,String tag) {
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				if (cm != null) {
					cm.setPrimaryClip(ClipData.newPlainText(null, text));
				}
			}
		});
		return "";
	}

	/**
	 * The return value is always "". The text arrives later as an "onClipText" callback, read from
	 * the first clip item only, with "" sent when the clipboard is empty or holds no text.
	 */
	public static String getClipText(String tag0,String tag1) {
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				String clip = "";
				if (cm != null) {
					ClipData clipData = cm.getPrimaryClip();
					if (clipData != null) {
						ClipData.Item item = clipData.getItemAt(0);
						if (item != null && item.getText() != null) {
							JavaBridge.doCallback("onClipText", item.getText().toString(), "");
							return;
						}
					}
				}
				JavaBridge.doCallback("onClipText", clip, "");
			}
		});
		return "";
	}

	public static String getNetworkStatus(String tag0,String tag1) {
		// ConnectivityManager是一个用于管理网络连接的一个系统服务类，用来回答关于网络连接的各种问题，比如是否有可用网络，系统发布的网络变化，这些可以通过ConnectivityManager来查看。
		ConnectivityManager connectManager = (ConnectivityManager) getContext().
				getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns "" when there is no service or no usable active network. Any mobile connection
		// is reported as "3g", and types other than Wi-Fi or mobile as "other".
		if (connectManager == null) return "";
		NetworkInfo activeInfo = connectManager.getActiveNetworkInfo();
		if (activeInfo == null || !activeInfo.isAvailable() || !activeInfo.isConnected()) return "";
		int type = activeInfo.getType();
		if (type == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		} else if (type ==  ConnectivityManager.TYPE_MOBILE) {
			return "3g";
		} else {
			return "other";
		}
	}

	//获取mac 地址
	public static String getMac() {  
	    // Uses the first interface that reports a non-empty hardware address. For example, bytes
	    // 0x0A, 0x1B format to "0A:1B:", and the trailing colon is removed to give "0A:1B". If no
	    // interface qualifies, or a SocketException occurs, the result is "".
	    String macStr = "";  
	    try {  
	        Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();  
	        while (nis.hasMoreElements()) {  
	            NetworkInterface ni = nis.nextElement();  
	            byte[] macBytes = ni.getHardwareAddress();  
	            if (macBytes != null && macBytes.length > 0) {  
	                StringBuilder res = new StringBuilder();  
	                for (byte b : macBytes) {  
	                    res.append(String.format("%02X:", b));  
	                }  
	                if (res.length() > 0) {  
	                    res.deleteCharAt(res.length() - 1);  
	                }  
	                macStr = res.toString();  
	                break;  
	            }  
	        }  
	    } catch (SocketException e) {}  
	    return macStr;  
	}


	/**
	 * paramsJson is a JSON object with key, title, message, time and repeat. time is wall-clock
	 * epoch milliseconds (RTC_WAKEUP). A missing time gives 0. The key is also the PendingIntent
	 * request code, so registering the same key again replaces the earlier extras.
	 */
	public static String registerLocalNotification(String paramsJson,String name) {
		try {
			JSONObject params = getJsonDict(paramsJson);
			if (null == params) return "";
			int id = params.optInt("key", 0);
			String title = params.optString("title");
			String message = params.optString("message");
			long nextNoticeTime = params.optLong("time");
			String repeat = params.optString("repeat");
			// An unknown or empty repeat leaves 0, which means a one-shot alarm.
			long repeatTime = 0;
			if ("year".equals(repeat)) {
				// 525600 minutes is 365 days, or 31,536,000,000 ms. The long literal matters
				// because this value, and the 30-day month of 2,592,000,000 ms, exceed the int
				// maximum of 2,147,483,647.
				repeatTime = 525600L * 60000;
			}
			else if ("month".equals(repeat)) {
				repeatTime = 43200L * 60000;
			}
			else if ("week".equals(repeat)) {
				// 10080 minutes is 7 days, or 604,800,000 ms, which still fits in an int.
				repeatTime = 10080 * 60000;
			}
			else if ("day".equals(repeat)) {
				repeatTime = AlarmManager.INTERVAL_DAY;
			}
			else if ("hour".equals(repeat)) {
				repeatTime = AlarmManager.INTERVAL_HOUR;
			}
			else if ("minute".equals(repeat)) {
				repeatTime = 60000;
			}
			Context context = JavaBridge.getContext();
			Intent intent = new Intent(context, AlarmReceiver.class);
			intent.putExtra("message", message);
			intent.putExtra("title", title);
			intent.putExtra("key", id);
			// The key is the request code, and extras are not part of PendingIntent matching.
			// cancelLocalNotification can therefore rebuild an equal intent from the key alone.
			PendingIntent pending = PendingIntent.getBroadcast(context, id,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null) {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,  nextNoticeTime, pending);
					// AlarmManager replaces any alarm that uses the same PendingIntent, so when a
					// repeat is set only the repeating schedule remains.
					if(repeatTime > 0){
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,  nextNoticeTime, repeatTime, pending);
					}
				}
				else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP,  nextNoticeTime, pending);
					if(repeatTime > 0){
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,  nextNoticeTime, repeatTime, pending);
					}
				} else {
					// Before KitKat, a repeating alarm is registered with setRepeating alone.
					if(repeatTime == 0){
						alarmManager.set(AlarmManager.RTC_WAKEUP,  nextNoticeTime, pending);
					} else {
						alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,  nextNoticeTime, repeatTime, pending);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String cancelLocalNotification(String paramsJson,String name) {
		JSONObject params = getJsonDict(paramsJson);
		if (null == params) return "";
		Context context = JavaBridge.getContext();
		// The intent has no extras but the same component and request code, so it matches the
		// PendingIntent created at registration. A missing key falls back to 0.
		PendingIntent pending = PendingIntent.getBroadcast(context, params.optInt("key", 0),
				new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Only the scheduled alarm is removed. A notification that is already shown stays.
		if (alarmManager != null) alarmManager.cancel(pending);
		return "";
	}

	public static String cancelAllLocalNotifications(String tag0,String tag1) {
		AppBaseActivity app = getContext();
		// Clears this app's notifications that are shown now. Alarms that are still scheduled are
		// not cancelled.
		NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		return "";
	}

	public static void onSdkLogin(boolean suc,String info){
		// The boolean is sent to script as "1" or "0" in data0, with info in data1.
		if(suc)JavaBridge.doCallback("onSdkLogin","1",info);
		else JavaBridge.doCallback("onSdkLogin","0",info);
	}
	public static void onSdkLogout(){
		JavaBridge.doCallback("onSdkLogout","","");
	}
	public static void onSdkPaySuccess(String paySuccessOd){
		JavaBridge.doCallback("onSdkPaySuccess",paySuccessOd,"");
	}
	public static void onAlert(String msg){
		JavaBridge.doCallback("onAlert",msg,"");
	}
	public static void onTip(String msg){
		JavaBridge.doCallback("onTip",msg,"");
	}
	public static void onSelectServerEnd(String serverInfoStr){
		JavaBridge.doCallback("onSelectServerEnd",serverInfoStr,"");
	}
	public static void onOpenSdkShop(String data){
		JavaBridge.doCallback("onOpenSdkShop",data,"");
	}
	public static void onSdkGetRealName(String jsonResult){
		JavaBridge.doCallback("onSdkGetRealName",jsonResult,"");
	}

	public static Object invokeStaticMethod(String className, String methodName,
											Object[] args) throws Exception
	{
		// Resolves the class by its fully qualified name, and a ClassNotFoundException propagates
		// to the caller.
		return invokeStaticMethod(Class.forName(className), methodName, args);
	}

	public static Object invokeStaticMethod(Class<?> ownerClass, String methodName,
											Object[] args) throws Exception
	{
		// Parameter types are the exact runtime classes of the arguments. A method declared with
		// supertypes such as Object, or with primitives, is not found, and a null argument throws
		// here, outside the try.
		Class<?>[] argsClass = new Class[args.length];
		for (int i = 0, j = args.length; i < j; i++) {
			argsClass[i] = args[i].getClass();
		}
		try {
			Method method = ownerClass.getMethod(methodName, argsClass);
			// invoke is given a null receiver, so an instance method fails and returns null.
			// Lookup and invocation failures here are not logged.
			return method.invoke(null, args);
		} catch (Exception e) {
			return null;
		}
	}

	public static Object invokeMethod(Object object, String methodName,
									  Object[] args) throws Exception
	{
		// getMethod only finds public methods, but it includes inherited ones. Unlike the static
		// variant, failures here are logged before null is returned.
		Class<?> ownerClass = object.getClass();
		Class<?>[] argsClass = new Class[args.length];
		for (int i = 0, j = args.length; i < j; i++) {
			argsClass[i] = args[i].getClass();
		}
		try {
			Method method = ownerClass.getMethod(methodName, argsClass);
			return method.invoke(object, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void toast(final String text) {
		// Null or empty text is ignored. Otherwise the toast is shown with long duration on the UI
		// thread.
		if (TextUtils.isEmpty(text)) return;
		final AppBaseActivity context = getContext();
		context.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	public static ArrayList<String> getJsonArray(String data) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			// Elements are read with getString, so each one comes back as text. Invalid JSON gives
			// an empty list.
			JSONArray array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				result.add(i, array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static JSONObject getJsonDict(String data) {
		JSONObject result = null;
		try {
			// Returns null for text that is not a valid JSON object. Callers such as
			// registerLocalNotification treat that as "do nothing".
			result = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Map getJsonMap(String data) {
		Map hashMap = new HashMap();
		try {
			JSONObject result = getJsonDict(data);
			if (result != null) {
				Iterator iterator = result.keys();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					// Values keep their JSON types, so nested objects and arrays stay as
					// JSONObject and JSONArray. Invalid input gives an empty map.
					hashMap.put(key, result.get(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Returns "1" on success and "0" on any failure, including a missing source file.
	 */
	public static String CopyFile(String oldPath, String newPath) {
		String isSuccess = "0";
		InputStream inS = null;
		FileOutputStream fos = null;
		try {
			File oldFile = new File(oldPath);
			if (!oldFile.exists()) {
				Log.i("copyFile：", "源文件不存在");
				return isSuccess;
			}
			// newPath is used as a directory prefix and joined to the source name with no
			// separator, so it must end with "/". For example, "/a/b.txt" with "/c/" becomes
			// "/c/b.txt".
			String tempPath = newPath + oldFile.getName();
			// 源文件路劲与目标文件路径重复
			if (tempPath.equals(oldPath)) {
				Log.i("copyFile：", "源文件路径和目标文件路径重复");
				return isSuccess;
			}

			File newFile = new File(tempPath);
			File parentFile = newFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			if (!newFile.exists()) {
				newFile.createNewFile();
			} else {
				// An existing directory at the target is left alone, and the output stream then
				// fails, giving "0".
				if (newFile.isFile()) {
					newFile.delete();
				}
			}

			inS = new FileInputStream(oldPath);
			fos = new FileOutputStream(tempPath);
			byte[] buf = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until read returns -1 at end of file.
			while ((len = inS.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			isSuccess = "1";

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here whether the copy succeeded or failed.
			try {
				if (inS != null) {
					inS.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
}
