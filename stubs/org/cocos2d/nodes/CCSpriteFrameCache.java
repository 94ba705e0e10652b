/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.types.CGSize;

/** Reads the frames dict of a sprite sheet plist from the assets and keeps each frame by name. */
public class CCSpriteFrameCache {
    /**
     * Unlike cocos2d, whose frames also keep their texture, origin and offset, this stub matches
     * but drops the frame's x and y, keeping only each name and size.
     */
    private static final Pattern FRAME = Pattern.compile(
            "<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*"
            + "<string>\\{\\{\\s*-?\\d+\\s*,\\s*-?\\d+\\s*\\},\\s*\\{\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\}\\}</string>");

    private static CCSpriteFrameCache cache;

    private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

    public static synchronized CCSpriteFrameCache sharedSpriteFrameCache() {
        if (cache == null) {
            cache = new CCSpriteFrameCache();
        }
        return cache;
    }

    public void addSpriteFrames(String plist) {
        String text;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(plist);
                Scanner scanner = new Scanner(in, "UTF-8")) {
            text = scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new RuntimeException("Can not read sprite sheet " + plist, e);
        }
        Matcher m = FRAME.matcher(text);
        while (m.find()) {
            String name = m.group(1);
            frames.put(name, new CCSpriteFrame(name,
                    CGSize.make(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)))));
        }
    }

    public CCSpriteFrame getSpriteFrame(String name) {
        return frames.get(name);
    }
}
