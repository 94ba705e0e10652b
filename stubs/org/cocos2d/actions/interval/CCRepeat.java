/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.interval;

import java.util.Collections;

import org.cocos2d.actions.base.CCFiniteTimeAction;

/** Runs its action a number of times: a sequence of that one action. */
public class CCRepeat extends CCSequence {

    private CCRepeat(CCFiniteTimeAction action, int times) {
        super(Collections.nCopies(times, action).toArray(new CCFiniteTimeAction[times]));
    }

    public static CCRepeat action(CCFiniteTimeAction action, int times) {
        return new CCRepeat(action, times);
    }
}
