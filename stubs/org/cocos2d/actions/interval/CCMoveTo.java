/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node to a position: by the offset from where it starts. */
public class CCMoveTo extends CCMoveBy {
    private final CGPoint to;

    private CCMoveTo(float duration, CGPoint to) {
        super(duration, to);
        this.to = CGPoint.ccp(to.x, to.y);
    }

    public static CCMoveTo action(float duration, CGPoint to) {
        return new CCMoveTo(duration, to);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        delta = CGPoint.ccp(to.x - from.x, to.y - from.y);
    }
}
