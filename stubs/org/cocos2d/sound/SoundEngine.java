/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.sound;

import android.content.Context;
import android.util.Log;

/**
 * There is no sound device here: the engine keeps which music is loaded and whether it plays, and
 * writes a log line (tag SoundEngine) for each sound that would be heard, naming its raw resource.
 */
public class SoundEngine {
    private static final String TAG = "SoundEngine";
    private static SoundEngine engine;

    private Context context;
    private int musicId;
    private boolean playing;
    private boolean mute;
    private float soundVolume = 1;
    private float effectsVolume = 1;

    public static synchronized SoundEngine sharedEngine() {
        if (engine == null) {
            engine = new SoundEngine();
        }
        return engine;
    }

    public static synchronized void purgeSharedEngine() {
        engine = null;
    }

    public void preloadSound(Context context, int resId) {
        this.context = context;
        musicId = resId;
    }

    public void playSound(Context context, int resId, boolean loop) {
        this.context = context;
        musicId = resId;
        playing = true;
        log("play " + name(resId) + (loop ? " loop" : ""));
    }

    public void pauseSound() {
        if (playing) {
            playing = false;
            log("pause " + name(musicId));
        }
    }

    public void resumeSound() {
        if (musicId != 0 && !playing) {
            playing = true;
            log("resume " + name(musicId));
        }
    }

    public void preloadEffect(Context context, int resId) {
        this.context = context;
    }

    public void playEffect(Context context, int resId) {
        this.context = context;
        if (!mute) {
            log("effect " + name(resId));
        }
    }

    public void mute() {
        mute = true;
        log("mute " + name(musicId));
    }

    public void unmute() {
        mute = false;
        log("unmute " + name(musicId));
    }

    public boolean isMute() {
        return mute;
    }

    public void setSoundVolume(float volume) {
        soundVolume = volume;
    }

    public void setEffectsVolume(float volume) {
        effectsVolume = volume;
    }

    private String name(int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    private static void log(String line) {
        Log.i(TAG, line);
    }
}
