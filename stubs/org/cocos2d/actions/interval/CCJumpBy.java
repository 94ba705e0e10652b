/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/** Moves the node by an offset along a number of arcs of a height. */
public class CCJumpBy extends CCIntervalAction {
    private final CGPoint delta;
    private final float height;
    private final int jumps;
    private CGPoint from;

    private CCJumpBy(float duration, CGPoint delta, float height, int jumps) {
        super(duration);
        this.delta = CGPoint.ccp(delta.x, delta.y);
        this.height = height;
        this.jumps = jumps;
    }

    public static CCJumpBy action(float duration, CGPoint delta, float height, int jumps) {
        return new CCJumpBy(duration, delta, height, jumps);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        from = target.getPosition();
    }

    @Override
    public void update(float t) {
        float arc = (t * jumps) % 1f;
        float y = height * 4 * arc * (1 - arc) + delta.y * t;
        target.setPosition(from.x + delta.x * t, from.y + y);
    }
}
