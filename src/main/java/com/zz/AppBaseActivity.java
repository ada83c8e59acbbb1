/*
 * Lays two full-screen image overlays on the Cocos frame layout and offers helpers that take two
 * strings and return a string, mostly empty. The "launch" splash goes away only after two
 * removeSplashScreen() calls, one from the 2500 ms timer and one from gameStart(), in either
 * order. The "first_screen_img" overlay stays at least minScreenTime after the last
 * showFirstScreen() call, then fades on hideFirstScreen(), which onCreate also schedules after 60
 * seconds.
 */
package com.zz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppBaseActivity extends Cocos2dxActivity {
    private View m_splashScreen = null;
    private boolean m_launchCanRemove = false;

    private static AppBaseActivity _instance;

    public static AppBaseActivity getInstance() { return _instance; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that getInstance() already returns this activity during the
        // base class setup.
        _instance = this;
        
        super.onCreate(savedInstanceState);

        // DO OTHER INITIALIZATION BELOW

        m_splashScreen = createSplashScreen();
        // firstScreenIcon is static, so clearing it makes showFirstScreen() build a new view in
        // this activity's layout instead of keeping one from an earlier instance.
        firstScreenIcon = null;
        showFirstScreen("","");

        // The Handler is built on the main thread, so the 60 s fallback hide runs there even if
        // hideFirstScreen() is never called.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFirstScreen("","");
            }
        }, 60000);
    }

    /**
     * These fields are static so the static hideFirstScreen() can reach them; startTime marks the
     * last showFirstScreen() call and minScreenTime is the least display time in ms after it.
     */
    private static ImageView firstScreenIcon;
    private static long startTime;
    private static long minScreenTime = 4000;

    public String showFirstScreen(String arg1,String arg2){
        // The image view is added only once per activity, and later calls just restart the timer.
        // The method returns null when the image resource is missing.
        if(firstScreenIcon == null){
            Bitmap btm = this.getRes("first_screen_img", 0);
            if (btm == null) return null;
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            firstScreenIcon = new ImageView(this);
            firstScreenIcon.setScaleType(ImageView.ScaleType.CENTER);
            firstScreenIcon.setLayoutParams(lParams);
            firstScreenIcon.setImageBitmap(btm);
            mFrameLayout.addView(firstScreenIcon);
        }

        startTime = System.currentTimeMillis();

        return "";
    }

    public static String hideFirstScreen(String arg1, String arg2) {

        // hideFirstScreen() relies on getInstance(), so onCreate must have run first.
        getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long shownTime  = System.currentTimeMillis() - startTime;
                // Example: shown 1500 ms ago gives a delay of 4000 - 1500 = 2500 ms; shown 5000 ms
                // ago gives 1 ms, so the fade starts at once.
                long delay = shownTime > minScreenTime ? 1 : minScreenTime - shownTime;

                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if(firstScreenIcon !=null){
                            // The view fades to transparent over 450 ms and is set GONE only at
                            // the end, so it stays in the layout but no longer draws.
                            firstScreenIcon.animate().alpha(0f).setDuration(450).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    firstScreenIcon.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }, delay);
            }
        });


        return "";
    }

    public String getMemoryInfo(String arg1, String arg2){
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);

            JSONObject result = new JSONObject();
            result.put("availMem", info.availMem);
            result.put("totalMem", info.totalMem);
            result.put("threshold", info.threshold);

            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getScreenSafeRat(String arg1, String arg2){
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            DisplayMetrics metrics2 = new DisplayMetrics();
            // getRealMetrics gives the full display size while getMetrics leaves out system
            // decorations, so the caller can compare the two pairs.
            getWindowManager().getDefaultDisplay().getRealMetrics( metrics );
            getWindowManager().getDefaultDisplay().getMetrics( metrics2 );

            JSONObject result = new JSONObject();
            result.put("realWidth", metrics.widthPixels);
            result.put("realHeight", metrics.heightPixels);
            result.put("width", metrics2.widthPixels);
            result.put("height", metrics2.heightPixels);

            return result.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String gotoQQGroup(String arg1, String arg2){
        Intent intent = new Intent();
        // arg1 is appended as is to the end of the URI.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"+arg1));
        try {                              
            // When no installed app handles this URI scheme, startActivity throws and a long toast
            // is shown instead.
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getInstance(), "未安装手Q或安装的版本不支持", Toast.LENGTH_LONG).show();
        }
        return "";
    }

    protected void setSplashScreenTime(int time) {
        // Resetting the flag means a timer started here still needs one more removeSplashScreen()
        // call; with time of 0 or less no timer is posted.
        m_launchCanRemove = false;
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeSplashScreen();
                }
            }, time);
        }
    }

    private void removeSplashScreen() {
        if (m_splashScreen == null) {
            return;
        }
        // The first call only arms the flag and the second removes the view. Example: gameStart()
        // at 1 s sets the flag and the 2500 ms timer then removes the splash.
        if (!m_launchCanRemove) {
            m_launchCanRemove = true;
            return;
        }
        // View changes are posted to the UI thread; clearing m_splashScreen makes later calls stop
        // at the null check.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.removeView(m_splashScreen);
                m_splashScreen = null;
            }
        });
    }

    public String gameStart(String arg1,String arg2) {
        removeSplashScreen();
        return "";
    }

    protected View createSplashScreen() {
        Bitmap btm = this.getRes("launch", 0);
        // Without a "launch" resource no splash is added and removeSplashScreen() does nothing,
        // since m_splashScreen stays null.
        if (btm == null) return null;
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        ImageView img = new ImageView(this);
        // FIT_XY stretches the image to fill the frame, unlike the first-screen image, which is
        // centered at its own size.
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setLayoutParams(lParams);
        img.setImageBitmap(btm);
        mFrameLayout.addView(img);

        setSplashScreenTime(2500);

        return img;
    }

    /**
     * This looks in drawable, then in mipmap, and an id of 0 means not found and returns null.
     * angle is taken mod 360, so 450 becomes 90. A negative remainder rotates the other way.
     */
    public Bitmap getRes(String filename, int angle) {
        ApplicationInfo appInfo = this.getApplicationInfo();
        // 使用getResources().getIdentifier方法获取到该图片资源的ID
        int resId = getResources().getIdentifier(filename, "drawable", appInfo.packageName);
        if (resId == 0) {
            resId = getResources().getIdentifier(filename, "mipmap", appInfo.packageName);
            if (resId == 0) {
                return null;
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        int rotateAngle = angle % 360;
        if (rotateAngle != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotateAngle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                    bitmap.getWidth(), bitmap.getHeight(), m, true);
        }

        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public String doSetAudioState(String state,String arg2) {
        // Only "1" mutes; any other value, including null, unmutes.
        boolean isMute = "1".equals(state);
        setAudioState(isMute);
        return "";
    }
}
