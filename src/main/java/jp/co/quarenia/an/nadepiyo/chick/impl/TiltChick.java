/*
 * Tilted chick state: leans right or left according to the direction fixed at construction, and
 * returns to a normal chick as soon as the accelerometer stops reporting a tilt.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import jp.co.quarenia.an.nadepiyo.chick.ChickActions;
import jp.co.quarenia.an.nadepiyo.motion.Accelerometer;
import jp.co.quarenia.an.nadepiyo.motion.sensor.ShakeSensor;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;

/**
 * 傾いているヒヨコ
 * 
 */
@Accelerometer(enabled = true)
public class TiltChick extends AbstractChick {

    public enum TiltDirectionType {
        RIGHT, LEFT
    };

    /**
     * Chosen once in the constructor; it picks both the sprite and the tilt action in
     * runAutoAction.
     */
    private TiltDirectionType directionType;

    /**
     * コンストラクタ
     * 
     * @param directionType
     */
    public TiltChick(TiltDirectionType directionType) {
        this.directionType = directionType;
    }

    @Override
    public CCSprite runAutoAction() {
        CCSprite ret = null;
        switch (directionType) {
        case RIGHT: {
            // 右へ傾く
            CCAction action = ChickActions.getRightTiltAction();
            ret = this.getSpriteAndRunAction("hiyoko-right-tilt-01.png",
                    action, ActionType.AUTO);
            break;
        }

        case LEFT: {
            // 左へ傾く
            CCAction action = ChickActions.getLeftTiltAction();
            ret = this.getSpriteAndRunAction("hiyoko-left-tilt-01.png", action,
                    ActionType.AUTO);
            break;
        }
        }
        return ret;
    }

    /**
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#accelerometerChanged(float,
     *      float, float)
     */
    @Override
    public void accelerometerChanged(float x, float y, float z) {
        ShakeSensor.ShakeType type = getShakeSensor().getShakeType(x, y, z);
        // Either tilt keeps this chick, even one opposite to its own direction. Any other reading,
        // a shake or fall included, hands over to a NormalChick without raising an event.
        if (type != ShakeSensor.ShakeType.RIGHT_TILT && type != ShakeSensor.ShakeType.LEFT_TILT) {
            this.getContext().replaceChick(new NormalChick());
        }
    }

}
