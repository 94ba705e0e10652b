/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCSprite;

/** Takes the sprite's opacity from 255 to 0. */
public class CCFadeOut extends CCIntervalAction {
    private CCFadeOut(float duration) {
        super(duration);
    }

    public static CCFadeOut action(float duration) {
        return new CCFadeOut(duration);
    }

    @Override
    public void update(float t) {
        ((CCSprite) target).setOpacity((int) (255 * (1 - t)));
    }
}
