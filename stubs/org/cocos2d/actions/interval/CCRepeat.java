/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its action a number of times. */
public class CCRepeat extends CCFiniteTimeAction {
    private final CCFiniteTimeAction action;
    private final int times;
    private int count;

    private CCRepeat(CCFiniteTimeAction action, int times) {
        this.action = action;
        this.times = times;
    }

    public static CCRepeat action(CCFiniteTimeAction action, int times) {
        return new CCRepeat(action, times);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        count = 0;
        action.start(target);
    }

    @Override
    public float step(float dt) {
        while (count < times) {
            dt = action.step(dt);
            if (!action.isDone()) {
                return 0;
            }
            count++;
            if (count < times) {
                action.start(target);
            }
        }
        return dt;
    }

    @Override
    public boolean isDone() {
        return count >= times;
    }
}
