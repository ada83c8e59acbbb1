// Stand-in for the Cocos2d-x engine's activity, which no registry serves: only the members that
// the game's Android shell uses. The real one hosts the GL view; this one shows an empty frame.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    // The frame that the activity shows as its content; the shell adds its screens to it.
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /**
     * An instance method returning this activity here, whereas Cocos2d-x declares getContext
     * static.
     */
    public Context getContext() {
        return this;
    }

    // There is no GL thread here, so the task runs on the UI thread.
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    // The engine's audio plays on the music stream: muting it silences the game.
    public void setAudioState(boolean mute) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }
}
