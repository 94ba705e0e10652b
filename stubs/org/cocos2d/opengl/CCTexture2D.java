/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.opengl;

import org.cocos2d.types.CCTexParams;

/** Draws nothing: keeps the parameters that it is given. */
public class CCTexture2D {
    private CCTexParams texParams;

    public void setTexParameters(CCTexParams texParams) {
        this.texParams = texParams;
    }
}
