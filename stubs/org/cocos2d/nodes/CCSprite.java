/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** Draws nothing: keeps the frame or image that it would show, its size and its opacity. */
public class CCSprite extends CCNode {
    private String imageName;
    private CGSize contentSize;
    private int opacity = 255;
    private final CCTexture2D texture = new CCTexture2D();

    /** The frame of that name from the sprite frame cache, or the image at that asset path. */
    public static CCSprite sprite(String name, boolean isFrame) {
        if (!isFrame) {
            return sprite(name);
        }
        CCSpriteFrame frame = CCSpriteFrameCache.sharedSpriteFrameCache().getSpriteFrame(name);
        if (frame == null) {
            throw new IllegalArgumentException("No sprite frame named " + name);
        }
        CCSprite sprite = new CCSprite();
        sprite.setDisplayFrame(frame);
        return sprite;
    }

    /** The PNG image at that asset path; its size is read from the image's header. */
    public static CCSprite sprite(String path) {
        CCSprite sprite = new CCSprite();
        try (DataInputStream in = new DataInputStream(
                CCDirector.sharedDirector().getActivity().getAssets().open(path))) {
            in.skipBytes(16);
            sprite.contentSize = CGSize.make(in.readInt(), in.readInt());
        } catch (IOException e) {
            throw new IllegalArgumentException("No image at " + path, e);
        }
        sprite.imageName = path;
        return sprite;
    }

    public void setDisplayFrame(CCSpriteFrame frame) {
        imageName = frame.getName();
        contentSize = frame.getSize();
    }

    /** The frame name or image path that the sprite shows. */
    public String getImageName() {
        return imageName;
    }

    public CGSize getContentSize() {
        return CGSize.make(contentSize.width, contentSize.height);
    }

    public CCTexture2D getTexture() {
        return texture;
    }

    public void setTextureRect(CGRect rect) {
        contentSize = CGSize.make(rect.size.width, rect.size.height);
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getOpacity() {
        return opacity;
    }
}
