/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.types;

public class CGSize {
    public float width;
    public float height;

    public static CGSize make(float width, float height) {
        CGSize s = new CGSize();
        s.width = width;
        s.height = height;
        return s;
    }
}
