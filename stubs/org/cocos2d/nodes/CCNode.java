/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.nodes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;

/** A node of the scene tree: children, position, rotation, schedules and running actions. */
public class CCNode {
    private final List<CCNode> children = new ArrayList<CCNode>();
    private final List<CCAction> actions = new ArrayList<CCAction>();
    private final Map<String, float[]> schedules = new LinkedHashMap<String, float[]>();
    private CCNode parent;
    private int zOrder;
    private int tag = -1;
    private CGPoint position = CGPoint.ccp(0, 0);
    private float rotation;

    public void addChild(CCNode node) {
        // Here the child's z order becomes 0 and its tag becomes -1, whereas cocos2d-android's
        // addChild(node) keeps the child's own z order and tag.
        addChild(node, 0, -1);
    }

    /**
     * Nothing checks that the node has no parent yet, whereas cocos2d-android asserts that.
     */
    public void addChild(CCNode node, int z, int tag) {
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        node.zOrder = z;
        node.tag = tag;
        node.parent = this;
        children.add(i, node);
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children) {
            if (child.tag == tag) {
                return child;
            }
        }
        return null;
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        CCNode child = getChildByTag(tag);
        if (child != null) {
            children.remove(child);
            child.parent = null;
            // Only this child's own actions and schedules are cleared, whereas cocos2d-android's
            // cleanup also stops those of all its descendants.
            if (cleanup) {
                child.actions.clear();
                child.schedules.clear();
            }
        }
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public int getTag() {
        return tag;
    }

    public CCNode getParent() {
        return parent;
    }

    public void setPosition(CGPoint point) {
        setPosition(point.x, point.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.ccp(x, y);
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position.x, position.y);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getRotation() {
        return rotation;
    }

    public CCAction runAction(CCAction action) {
        action.start(this);
        actions.add(action);
        return action;
    }

    /** Calls the public method name(float dt) every frame. */
    public void schedule(String name) {
        schedule(name, 0);
    }

    /** Calls the public method name(float dt) every interval seconds. */
    public void schedule(String name, float interval) {
        schedules.put(name, new float[] { interval, 0 });
    }

    public void unschedule(String name) {
        schedules.remove(name);
    }

    /** One frame of this node alone: its due schedules, then its actions. */
    void tick(float dt) {
        for (Map.Entry<String, float[]> entry : new ArrayList<Map.Entry<String, float[]>>(schedules.entrySet())) {
            float[] timer = entry.getValue();
            if (schedules.get(entry.getKey()) != timer) {
                continue;
            }
            timer[1] += dt;
            if (timer[1] >= timer[0]) {
                float elapsed = timer[1];
                timer[1] = 0;
                call(entry.getKey(), elapsed);
            }
        }
        for (CCAction action : new ArrayList<CCAction>(actions)) {
            if (actions.contains(action)) {
                action.step(dt);
                if (action.isDone()) {
                    actions.remove(action);
                }
            }
        }
    }

    private void call(String name, float dt) {
        try {
            Method method = getClass().getMethod(name, float.class);
            method.invoke(this, dt);
        } catch (Exception e) {
            throw new RuntimeException("Can not call " + name + "(float) on " + getClass().getName(), e);
        }
    }
}
