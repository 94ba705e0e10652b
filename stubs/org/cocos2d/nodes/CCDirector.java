/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.nodes;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGSize;

/**
 * Runs the scene: a frame every animation interval on the main thread fires the schedules and
 * steps the actions of the nodes in the running tree; touches and accelerometer readings go to
 * the scene's layers. Nothing is drawn.
 */
public class CCDirector {
    private static CCDirector director;

    private int projection_;
    private Activity activity;
    private View view;
    private CGSize displaySize = CGSize.make(0, 0);
    private double animationInterval = 1.0 / 60;
    private boolean displayFPS;
    private int deviceOrientation;
    private CCScene runningScene;
    private boolean paused;
    private long lastFrameTime;
    private boolean listening;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrameTime) / 1000f;
            lastFrameTime = now;
            handler.postDelayed(this, frameDelay());
            drawScene(dt);
        }
    };

    private final SensorEventListener accelerometer = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            for (CCNode node : runningNodes()) {
                if (node instanceof CCLayer && ((CCLayer) node).isAccelerometerEnabled() && isRunning(node)) {
                    ((CCLayer) node).ccAccelerometerChanged(event.values[0], event.values[1], event.values[2]);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static synchronized CCDirector sharedDirector() {
        if (director == null) {
            director = new CCDirector();
        }
        return director;
    }

    /**
     * Any view is taken and only the window's display size is read here, while cocos2d-android
     * attaches to its OpenGL surface view and sets up rendering on it.
     */
    public void attachInView(View view) {
        this.view = view;
        this.activity = (Activity) view.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        displaySize = CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    public CGSize displaySize() {
        return CGSize.make(displaySize.width, displaySize.height);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The flag is only stored in this stub, whereas cocos2d-android draws a frame rate counter
     * while it is set.
     */
    public void setDisplayFPS(boolean displayFPS) {
        this.displayFPS = displayFPS;
    }

    public void setAnimationInterval(double interval) {
        animationInterval = interval;
    }

    public void setDeviceOrientation(int orientation) {
        deviceOrientation = orientation;
    }

    public CCScene getRunningScene() {
        return runningScene;
    }

    public void runWithScene(CCScene scene) {
        runningScene = scene;
        startAnimation();
    }

    public void pause() {
        paused = true;
        stopAnimation();
    }

    public void resume() {
        paused = false;
        startAnimation();
    }

    public void end() {
        stopAnimation();
        runningScene = null;
        synchronized (CCDirector.class) {
            director = null;
        }
    }

    /** Hands a touch to each touch-enabled layer of the running scene, topmost first. */
    public void dispatchTouch(MotionEvent event) {
        if (runningScene == null) {
            return;
        }
        // Only layers that are direct children of the running scene get touches here, whereas
        // cocos2d-android hands touches to a touch-enabled layer at any depth of the running tree.
        List<CCNode> layers = new ArrayList<CCNode>(runningScene.getChildren());
        for (int i = layers.size() - 1; i >= 0; i--) {
            CCNode node = layers.get(i);
            if (!(node instanceof CCLayer) || !((CCLayer) node).isTouchEnabled() || !isRunning(node)) {
                continue;
            }
            CCLayer layer = (CCLayer) node;
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                layer.ccTouchesBegan(event);
                break;
            case MotionEvent.ACTION_MOVE:
                layer.ccTouchesMoved(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                layer.ccTouchesEnded(event);
                break;
            default:
                break;
            }
        }
    }

    private long frameDelay() {
        return Math.max(1, Math.round(animationInterval * 1000));
    }

    private void startAnimation() {
        if (runningScene == null || paused) {
            return;
        }
        handler.removeCallbacks(frame);
        lastFrameTime = SystemClock.uptimeMillis();
        handler.postDelayed(frame, frameDelay());
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (!listening && sensor != null) {
            listening = sensors.registerListener(accelerometer, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    private void stopAnimation() {
        handler.removeCallbacks(frame);
        if (listening) {
            ((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(accelerometer);
            listening = false;
        }
    }

    private void drawScene(float dt) {
        for (CCNode node : runningNodes()) {
            if (isRunning(node)) {
                node.tick(dt);
            }
        }
    }

    private List<CCNode> runningNodes() {
        List<CCNode> nodes = new ArrayList<CCNode>();
        if (runningScene != null) {
            collect(runningScene, nodes);
        }
        return nodes;
    }

    private static void collect(CCNode node, List<CCNode> nodes) {
        nodes.add(node);
        for (CCNode child : node.getChildren()) {
            collect(child, nodes);
        }
    }

    private boolean isRunning(CCNode node) {
        for (CCNode n = node; n != null; n = n.getParent()) {
            if (n == runningScene) {
                return true;
            }
        }
        return false;
    }
}
