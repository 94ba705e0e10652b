/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

/** Something that a node does over time. Each start begins it afresh. */
public abstract class CCAction {
    protected CCNode target;

    public void start(CCNode target) {
        this.target = target;
    }

    /** Runs the action on for dt seconds; returns the time left over once it has ended, else 0. */
    public abstract float step(float dt);

    public abstract boolean isDone();
}
