/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

/** Calls the target's public no-argument method of that name, once, taking no time. */
public class CCCallFunc extends CCFiniteTimeAction {
    protected final Object callTarget;
    protected final String selector;
    private boolean done;

    protected CCCallFunc(Object callTarget, String selector) {
        this.callTarget = callTarget;
        this.selector = selector;
    }

    public static CCCallFunc action(Object target, String selector) {
        return new CCCallFunc(target, selector);
    }

    @Override
    public void start(CCNode target) {
        super.start(target);
        done = false;
    }

    @Override
    public float step(float dt) {
        if (!done) {
            done = true;
            try {
                execute();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Can not call " + selector + " on " + callTarget, e);
            }
        }
        return dt;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    protected void execute() throws ReflectiveOperationException {
        Method method = callTarget.getClass().getMethod(selector);
        method.invoke(callTarget);
    }
}
