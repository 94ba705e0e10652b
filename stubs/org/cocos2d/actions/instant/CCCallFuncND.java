/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.actions.instant;

import java.lang.reflect.Method;

/** Calls the target's public method name(Object sender, Object data) with the node and the data. */
public class CCCallFuncND extends CCCallFunc {
    private final Object data;

    private CCCallFuncND(Object callTarget, String selector, Object data) {
        super(callTarget, selector);
        this.data = data;
    }

    public static CCCallFuncND action(Object target, String selector, Object data) {
        return new CCCallFuncND(target, selector, data);
    }

    @Override
    protected void execute() throws ReflectiveOperationException {
        Method method = callTarget.getClass().getMethod(selector, Object.class, Object.class);
        method.invoke(callTarget, target, data);
    }
}
