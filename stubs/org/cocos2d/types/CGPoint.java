/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.types;

public class CGPoint {
    public float x;
    public float y;

    public CGPoint() {
    }

    public static CGPoint ccp(float x, float y) {
        CGPoint p = new CGPoint();
        p.set(x, y);
        return p;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
