/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

/** Moves the node by an offset along a number of arcs of a height. */
public class CCJumpBy extends CCMoveBy {
    private final float height;
    private final int jumps;

    private CCJumpBy(float duration, CGPoint delta, float height, int jumps) {
        super(duration, delta);
        this.height = height;
        this.jumps = jumps;
    }

    public static CCJumpBy action(float duration, CGPoint delta, float height, int jumps) {
        return new CCJumpBy(duration, delta, height, jumps);
    }

    @Override
    public void update(float t) {
        super.update(t);
        float arc = (t * jumps) % 1f;
        CGPoint position = target.getPosition();
        target.setPosition(position.x, position.y + height * 4 * arc * (1 - arc));
    }
}
