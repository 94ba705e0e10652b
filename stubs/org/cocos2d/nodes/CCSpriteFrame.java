/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

/** A named frame of a sprite sheet, with its size. */
public class CCSpriteFrame {
    private final String name;
    private final CGSize size;

    CCSpriteFrame(String name, CGSize size) {
        this.name = name;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public CGSize getSize() {
        return CGSize.make(size.width, size.height);
    }
}
