/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.ease;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.nodes.CCNode;

/** Runs its action on sine-in eased time. */
public class CCEaseSineIn extends CCIntervalAction {
    private final CCIntervalAction action;

    private CCEaseSineIn(CCIntervalAction action) {
        super(action.getDuration());
        this.action = action;
    }

    public static CCEaseSineIn action_2(CCIntervalAction action) {
        return new CCEaseSineIn(action);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        action.start(target);
    }

    @Override
    public void update(float t) {
        action.update(1 - (float) Math.cos(t * Math.PI / 2));
    }
}
