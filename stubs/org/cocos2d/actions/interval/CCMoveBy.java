/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node by an offset. */
public class CCMoveBy extends CCIntervalAction {
    protected CGPoint delta;
    protected CGPoint from;

    protected CCMoveBy(float duration, CGPoint delta) {
        super(duration);
        this.delta = CGPoint.ccp(delta.x, delta.y);
    }

    public static CCMoveBy action_4(float duration, CGPoint delta) {
        return new CCMoveBy(duration, delta);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        from = target.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(from.x + delta.x * t, from.y + delta.y * t);
    }
}
