/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

/** A node that may take touches and accelerometer readings from the director. */
public class CCLayer extends CCNode {
    private boolean touchEnabled;
    private boolean accelerometerEnabled;

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setIsAccelerometerEnabled(boolean enabled) {
        accelerometerEnabled = enabled;
    }

    public boolean isAccelerometerEnabled() {
        return accelerometerEnabled;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
    }
}
