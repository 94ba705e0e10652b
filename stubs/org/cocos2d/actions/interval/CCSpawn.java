/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions together; lasts as long as the longest. */
public class CCSpawn extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;

    private CCSpawn(CCFiniteTimeAction[] actions) {
        this.actions = actions;
    }

    public static CCSpawn actions(CCFiniteTimeAction... actions) {
        return new CCSpawn(actions);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        for (CCFiniteTimeAction action : actions) {
            action.start(target);
        }
    }

    @Override
    public float step(float dt) {
        float rest = dt;
        for (CCFiniteTimeAction action : actions) {
            if (!action.isDone()) {
                rest = Math.min(rest, action.step(dt));
            }
        }
        return isDone() ? rest : 0;
    }

    @Override
    public boolean isDone() {
        for (CCFiniteTimeAction action : actions) {
            if (!action.isDone()) {
                return false;
            }
        }
        return true;
    }
}
