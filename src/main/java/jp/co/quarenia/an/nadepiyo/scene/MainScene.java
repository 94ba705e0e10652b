/*
 * Builds the main scene by stacking background, menu and chick layers, and starts background music
 * each time scene() is called.
 */
package jp.co.quarenia.an.nadepiyo.scene;

import jp.co.quarenia.an.nadepiyo.Sounds;
import jp.co.quarenia.an.nadepiyo.layer.ChickBackgroundLayer;
import jp.co.quarenia.an.nadepiyo.layer.ChickLayer;
import jp.co.quarenia.an.nadepiyo.layer.ChickMenuLayer;

import org.cocos2d.layers.CCScene;

public class MainScene extends CCScene {
    public static final int CHICK_BACKGROUND_LAYER = 0;
    public static final int CHICK_MENU_LAYER = 1;
    public static final int CHICK_LAYER = 2;

    public static CCScene scene() {
        MainScene scene = new MainScene();

        // -- ChickBackgroundLayer
        ChickBackgroundLayer chickBackgroundLayer = new ChickBackgroundLayer();
        // Z orders 1, 2 and 3 draw the chick layer above the menu and the menu above the
        // background. The tags are the constants above, so each layer can be looked up later.
        scene.addChild(chickBackgroundLayer, 1, CHICK_BACKGROUND_LAYER);

        // -- ChickMenuLayer
        ChickMenuLayer chickMenuLayer = new ChickMenuLayer();
        scene.addChild(chickMenuLayer, 2, CHICK_MENU_LAYER);

        // -- ChickLayer
        ChickLayer chickLayer = new ChickLayer();
        scene.addChild(chickLayer, 3, CHICK_LAYER);

        Sounds.get().playBackgroundMusic();

        return scene;
    }
}
