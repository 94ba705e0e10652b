/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
    private final String name;
    private final float delay;
    private final List<CCSpriteFrame> frames;

    private CCAnimation(String name, float delay, List<CCSpriteFrame> frames) {
        this.name = name;
        this.delay = delay;
        this.frames = new ArrayList<CCSpriteFrame>(frames);
    }

    public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) {
        return new CCAnimation(name, delay, frames);
    }

    public float delay() {
        return delay;
    }

    public List<CCSpriteFrame> frames() {
        return frames;
    }
}
