/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** An action of a set duration that applies its effect as time passes: update(0..1). */
public abstract class CCIntervalAction extends CCFiniteTimeAction {
    protected final float duration;
    private float elapsed;
    private boolean done;

    protected CCIntervalAction(float duration) {
        this.duration = duration;
    }

    public float getDuration() {
        return duration;
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        elapsed = 0;
        done = false;
    }

    @Override
    public float step(float dt) {
        if (done) {
            return dt;
        }
        float left = duration - elapsed;
        if (dt >= left) {
            done = true;
            update(1);
            return dt - left;
        }
        elapsed += dt;
        update(elapsed / duration);
        return 0;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    /** Applies the effect at time t, from 0 (start) to 1 (end). */
    public void update(float t) {
    }
}
