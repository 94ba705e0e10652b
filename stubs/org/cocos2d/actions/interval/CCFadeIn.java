/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

/** Takes the sprite's opacity from 0 to 255. */
public class CCFadeIn extends CCIntervalAction {
    private CCFadeIn(float duration) {
        super(duration);
    }

    public static CCFadeIn action(float duration) {
        return new CCFadeIn(duration);
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setOpacity((int) (255 * t));
    }
}
