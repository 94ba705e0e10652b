/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import java.util.List;

import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;

/** Shows each frame of the animation for its delay; the last one stays. */
public class CCAnimate extends CCIntervalAction {
    private final List<CCSpriteFrame> frames;

    private CCAnimate(CCAnimation animation) {
        super(animation.frames().size() * animation.delay());
        this.frames = animation.frames();
    }

    public static CCAnimate action(CCAnimation animation, boolean restoreOriginalFrame) {
        return new CCAnimate(animation);
    }

    @Override
    public void update(float t) {
        int index = Math.min(frames.size() - 1, (int) (t * frames.size()));
        ((CCSprite) target).setDisplayFrame(frames.get(index));
    }
}
