/*
 * Collects sprite frames by name from cocos2d's shared frame cache into a new list on each call,
 * keeping the argument order.
 */
package jp.co.quarenia.an.nadepiyo.util;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteFrameCache;

public final class AnimationUtil {
    /**
     * Not instantiable, since only the static helper is used.
     */
    private AnimationUtil() {}

    public static ArrayList<CCSpriteFrame> getFrames(String... spriteFrameNames) {
        ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();
        CCSpriteFrameCache cache = CCSpriteFrameCache.sharedSpriteFrameCache();
        for (String spriteFrameName : spriteFrameNames) {
            frames.add(cache.getSpriteFrame(spriteFrameName));
        }
        return frames;
    }
}
