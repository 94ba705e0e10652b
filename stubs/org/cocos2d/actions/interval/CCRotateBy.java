/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;

/** Turns the node by an angle. */
public class CCRotateBy extends CCIntervalAction {
    private final float angle;
    private float from;

    private CCRotateBy(float duration, float angle) {
        super(duration);
        this.angle = angle;
    }

    public static CCRotateBy action(float duration, float angle) {
        return new CCRotateBy(duration, angle);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        from = target.getRotation();
    }

    @Override
    public void update(float t) {
        target.setRotation(from + angle * t);
    }
}
