/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node to a position. */
public class CCMoveTo extends CCIntervalAction {
    private final CGPoint to;
    private CGPoint from;

    private CCMoveTo(float duration, CGPoint to) {
        super(duration);
        this.to = CGPoint.ccp(to.x, to.y);
    }

    public static CCMoveTo action(float duration, CGPoint to) {
        return new CCMoveTo(duration, to);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        from = target.getPosition();
    }

    @Override
    public void update(float t) {
        target.setPosition(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t);
    }
}
