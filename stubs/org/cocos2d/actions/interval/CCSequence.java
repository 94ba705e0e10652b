/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Runs its actions one after another, carrying left-over time into the next. */
public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;
    private int index;

    protected CCSequence(CCFiniteTimeAction[] actions) {
        this.actions = actions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        index = 0;
        if (actions.length > 0) {
            actions[0].start(target);
        }
    }

    @Override
    public float step(float dt) {
        while (index < actions.length) {
            CCFiniteTimeAction action = actions[index];
            dt = action.step(dt);
            if (!action.isDone()) {
                return 0;
            }
            index++;
            if (index < actions.length) {
                actions[index].start(target);
            }
        }
        return dt;
    }

    @Override
    public boolean isDone() {
        return index >= actions.length;
    }
}
