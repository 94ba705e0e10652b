/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.types;

public class CGRect {
    public final CGPoint origin;
    public final CGSize size;

    private CGRect(float x, float y, float width, float height) {
        origin = CGPoint.ccp(x, y);
        size = CGSize.make(width, height);
    }

    public static CGRect make(float x, float y, float width, float height) {
        return new CGRect(x, y, width, height);
    }

    public static boolean containsPoint(CGRect rect, CGPoint point) {
        return point.x >= rect.origin.x && point.x < rect.origin.x + rect.size.width
                && point.y >= rect.origin.y && point.y < rect.origin.y + rect.size.height;
    }
}
