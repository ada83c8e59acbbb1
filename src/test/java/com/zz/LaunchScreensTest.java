/*
 * AppActivity stacks two launch images in the first child of its content view: the splash
 * underneath and the first screen on top. Screens are told apart by the colour of their top-left
 * pixel, and a screen that has been removed from the frame yields null. Time moves only through
 * the main looper, so each test drives the delayed hiding steps with idle().
 */
package com.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The splash and the first screen that the launch shows, and how they leave. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {
    // The colours of the placeholder drawables launch and first_screen_img.
    private static final int SPLASH = 0xff1a237e;
    private static final int FIRST_SCREEN = 0xffff8f00;

    private ActivityController<AppActivity> controller;
    private ViewGroup frame;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        frame = frameOf(controller.get());
    }

    private static ViewGroup frameOf(AppActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View screen(int colour) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            ImageView view = (ImageView) frame.getChildAt(i);
            // Reads pixel (0,0) of the image's bitmap, which for these single-colour placeholders
            // is enough to tell them apart.
            if (((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == colour) {
                return view;
            }
        }
        return null;
    }

    private static void idle(long ms) {
        // Runs every main-looper task that falls due within the next ms milliseconds of the
        // looper's clock.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void launchShowsTheFirstScreenOverTheSplash() {
        assertEquals(2, frame.getChildCount());
        assertEquals(screen(SPLASH), frame.getChildAt(0));
        assertEquals(screen(FIRST_SCREEN), frame.getChildAt(1));
        assertEquals(View.VISIBLE, screen(FIRST_SCREEN).getVisibility());
    }

    @Test
    public void aRecreatedActivityShowsItsOwnFirstScreen() {
        // recreate() builds a new activity, and its own frame must hold a first screen again.
        frame = frameOf(controller.recreate().get());
        assertNotNull(screen(FIRST_SCREEN));
    }

    @Test
    public void firstScreenFadesOutNoSoonerThanFourSeconds() {
        JavaBridge.doCall("hideFirstScreen", "", "");
        // After hideFirstScreen, the first screen is still visible at 3.9 s and gone by 4.9 s, so
        // it can only leave after the 4 s mark.
        idle(3900);
        assertEquals(View.VISIBLE, screen(FIRST_SCREEN).getVisibility());
        idle(1000);
        assertEquals(View.GONE, screen(FIRST_SCREEN).getVisibility());
    }

    @Test
    public void firstScreenGoesAfterSixtySecondsAnyway() {
        idle(59000);
        assertEquals(View.VISIBLE, screen(FIRST_SCREEN).getVisibility());
        // The host's wall clock does not follow the looper's, so the 4 s minimum counts again here.
        idle(6000);
        assertEquals(View.GONE, screen(FIRST_SCREEN).getVisibility());
    }

    @Test
    public void splashLeavesOnceGameStartAndItsTimerHaveRun() {
        JavaBridge.doCall("gameStart", "", "");
        // With gameStart called at once, the splash is still present at 2.4 s and gone by 2.6 s,
        // so its timer ends in between.
        idle(2400);
        assertNotNull(screen(SPLASH));
        idle(200);
        assertNull(screen(SPLASH));
    }

    @Test
    public void splashLeavesWhenGameStartComesAfterItsTimer() {
        idle(3000);
        assertNotNull(screen(SPLASH));
        // Once the timer has already run, gameStart removes the splash without any further idling.
        JavaBridge.doCall("gameStart", "", "");
        assertNull(screen(SPLASH));
    }
}
