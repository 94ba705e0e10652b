/*
 * Builds one full-screen background sprite centred on the display. Displays up to 720x1280 get the
 * fixed background image; larger ones get a texture repeated to fill the whole display.
 */
package jp.co.quarenia.an.nadepiyo.layer;

import javax.microedition.khronos.opengles.GL10;

import jp.co.quarenia.an.nadepiyo.Sprites;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CCTexParams;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ChickBackgroundLayer extends CCLayer {
	
	private static final int MAX_WIDTH = 720;
	private static final int MAX_HEIGHT = 1280;

	public ChickBackgroundLayer() {
		
		CGSize displaySize = CCDirector.sharedDirector().displaySize();
		CCSprite sprite;
		// Both dimensions must fit, so an 800x1280 display fails the width test and takes the
		// tiled branch.
		if (displaySize.width <= MAX_WIDTH && displaySize.height <= MAX_HEIGHT) {
			sprite = Sprites.getSprite("background/background.png");
		} else {
			// 大きい画面ではテクスチャを繰り返して敷き詰める
			sprite = Sprites.getSprite("background/background-texture.png");
			// GL_REPEAT wrapping makes texture coordinates past the image edge wrap around. A
			// texture rect the size of the display therefore tiles the image instead of stretching
			// it.
			CCTexParams params = new CCTexParams(GL10.GL_LINEAR, GL10.GL_LINEAR, GL10.GL_REPEAT, GL10.GL_REPEAT);
			sprite.getTexture().setTexParameters(params);
	        sprite.setTextureRect(CGRect.make(0, 0, displaySize.width, displaySize.height));
		}
        sprite.setPosition(displaySize.width / 2, displaySize.height / 2);
        addChild(sprite);
	}

}
