/*
 * Sleeping chick state. Touches and accelerometer readings are turned into events on the shared
 * ChickManagedContext, and runEventAction later reads that event to pick a reaction and the next
 * chick. Touch ends go through a TapSensor, which calls back setSingleTapEvent or
 * setDoubleTapEvent; heavy shakes and falls are written straight into the context's ChickEvent by
 * accelerometerChanged. A double tap, shake or fall hands control to another chick through
 * replaceChick. callbackAtEndAction adjusts the sprite's height once an over-heels chick has taken
 * over.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import android.view.MotionEvent;

import jp.co.quarenia.an.nadepiyo.R;
import jp.co.quarenia.an.nadepiyo.Sounds;
import jp.co.quarenia.an.nadepiyo.chick.ChickActions;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.motion.Accelerometer;
import jp.co.quarenia.an.nadepiyo.motion.sensor.ShakeSensor;
import jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor;
import jp.co.quarenia.an.nadepiyo.util.TouchesUtil;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * スリープモードのヒヨコ
 * 
 */
@Accelerometer(enabled = true)
public class SleepChick extends AbstractChick implements TapSensor.TapSensorDelegate {
    /**
     * Turns touch-end points into single or double tap callbacks on this object. It is built in an
     * instance initializer, so every constructor path gets it, using the TapSensor handler held by
     * the context.
     */
    private TapSensor tapSensor;
    {
        tapSensor = new TapSensor(this.getContext().getSensorHandlers()
                .getHandler(TapSensor.class), this);
    }

    @Override
    public CCSprite runEventAction() {
        ChickManagedContext context = this.getContext();
        ChickEvent chickEvent = context.getChickEvent();
        CCSprite ret = null;
        // The if chain fixes priority: a double tap wins over a shake or fall. Any other event
        // leaves ret null with this chick still current.
        if (chickEvent.isDoubleTap()) {
            // タップジャンプ
            CCAction action = ChickActions.getWakeupAction(context);
            ret = this.getSpriteAndRunAction("hiyoko-surprised.png", action,
                    ActionType.EVENT);
            context.replaceChick(new NormalChick());
            Sounds.get().playEffect(R.raw.piyo01);
        } else if (chickEvent.getEventType() == ChickEvent.ChickEventType.SHAKE) {
            // ぐるぐるモード
            CCAction action = ChickActions.getGuruguruAction(context);
            ret = this.getSpriteAndRunAction("hiyoko-guruguru.png", action,
                    ActionType.EVENT);
            context.replaceChick(new NormalChick());
            Sounds.get().playEffect(R.raw.piyo03);
        } else if (chickEvent.getEventType() == ChickEvent.ChickEventType.OVER_HEELS) {
            // 仰向けモード
            int maxY = (int) CCDirector.sharedDirector().displaySize().height;
            CCSprite sprite = context.getSprite("hiyoko-normal.png");
            int lowerY = (int) (maxY - sprite.getContentSize().height / 2);
            int currentX = (int) context.getPosition().x;
            {
                CCAction action = ChickActions.getOverHeelsAction(context,
                        currentX, lowerY, true);
                ret = this.getSpriteAndRunAction("hiyoko-surprised.png", action,
                        ActionType.EVENT);
                // The over-heels chick receives the y position read after the action has been
                // started on the sprite.
                context.replaceChick(new OverHeelsChick(
                        (int) context.getPosition().y));
                Sounds.get().playEffect(R.raw.piyo01);
            }
        }
        return ret;
    }

    @Override
    public CCSprite runAutoAction() {
        CCAction action = ChickActions.getSleepAction();
        return this.getSpriteAndRunAction("hiyoko-normal.png", action,
                ActionType.AUTO);
    }

    /**
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#touchesEnded(android.view.MotionEvent)
     */
    @Override
    public void touchesEnded(MotionEvent event) {
        CGPoint location = CGPoint.ccp(event.getX(), event.getY());
        // Only touch ends are fed to the sensor; it decides between single and double tap and
        // answers through the delegate methods below.
        tapSensor.setTapEvent(location);
    }

    /**
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#accelerometerChanged(float,
     *      float, float)
     */
    @Override
    public void accelerometerChanged(float x, float y, float z) {
        ChickManagedContext context = this.getContext();
        ChickEvent event = context.getChickEvent();
        ShakeSensor.ShakeType type = getShakeSensor().getShakeType(x, y, z);
        // Only heavy shaking and a fall become events; other shake types, tilts included, are
        // ignored while asleep.
        switch (type) {
        case FIVE_MORE_SHAKE:
            event.setEventType(ChickEvent.ChickEventType.SHAKE);
            break;

        case FALL:
            event.setEventType(ChickEvent.ChickEventType.OVER_HEELS);
            break;
        }
    }

    /**
     * @see jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor.TapSensorDelegate#setSingleTapEvent(org.cocos2d.types.CGPoint)
     */
    @Override
    public void setSingleTapEvent(CGPoint location) {
        TouchesUtil.setSingleTapEvent(this.getContext(), location);
    }

    /**
     * @see jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor.TapSensorDelegate#setDoubleTapEvent(org.cocos2d.types.CGPoint)
     */
    @Override
    public void setDoubleTapEvent(CGPoint location) {
        TouchesUtil.setDoubleTapEvent(this.getContext(), location);
    }

    /**
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#callbackAtEndAction()
     */
    @Override
    public void callbackAtEndAction() {
        ChickManagedContext context = this.getContext();
        // Called at the end of an action. Once an OverHeelsChick is the current chick, the
        // sprite's y is set to half the normal sprite height (32 for a 64-pixel sprite), while x
        // is kept.
        if (context.getChick() instanceof OverHeelsChick) {
            CCSprite sprite = context.getSprite("hiyoko-normal.png");
            int currentY = (int) (sprite.getContentSize().height / 2);
            context.moveTo((int) context.getPosition().x, currentY);
        }
    }
}
