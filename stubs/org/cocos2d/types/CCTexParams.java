/* Plain stand-in for the cocos2d-android engine, which no registry serves: written from the game's calls. */
package org.cocos2d.types;

public class CCTexParams {
    public int minFilter;
    public int magFilter;
    public int wrapS;
    public int wrapT;

    public CCTexParams(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}
