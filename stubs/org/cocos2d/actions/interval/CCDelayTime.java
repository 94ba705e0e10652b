/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

/** Waits. */
public class CCDelayTime extends CCIntervalAction {
    private CCDelayTime(float duration) {
        super(duration);
    }

    public static CCDelayTime action_2(float duration) {
        return new CCDelayTime(duration);
    }
}
