/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Runs its action again and again; never ends. */
public class CCRepeatForever extends CCAction {
    private final CCFiniteTimeAction action;

    private CCRepeatForever(CCFiniteTimeAction action) {
        this.action = action;
    }

    public static CCRepeatForever action(CCFiniteTimeAction action) {
        return new CCRepeatForever(action);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        action.start(target);
    }

    @Override
    public float step(float dt) {
        while (true) {
            float rest = action.step(dt);
            if (!action.isDone()) {
                return 0;
            }
            action.start(target);
            if (rest >= dt) {
                return 0;
            }
            dt = rest;
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }
}
