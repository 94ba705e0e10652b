/*
 * Drowsy state of the chick. The auto action plays the dozing animation. Taps detected through
 * TapSensor, and shakes or falls detected from the accelerometer, are written into the context's
 * ChickEvent, and runEventAction turns them into a wake-up, dizzy or overturned animation before
 * switching to the next state. If updateState finds more than 17 whole seconds since this object
 * was created, it switches to SleepChick.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import android.view.MotionEvent;

import java.util.Date;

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
 * <p>
 * ぼんやりチック(ぼんやり⇔うとうと)を実装する
 * </p>
 */
@Accelerometer(enabled = true)
public class DrowsilyChick extends AbstractChick implements TapSensor.TapSensorDelegate {

    /**
     * 離席開始日時
     */
    private Date leaveStartDate = new Date();

    private TapSensor tapSensor;

    /**
     * The inherited no-argument constructor binds this state to the factory's default context. The
     * TapSensor gets that context's handler for TapSensor, with this object as its delegate.
     */
    public DrowsilyChick() {
        ChickManagedContext context = getContext();
        this.tapSensor = new TapSensor(context.getSensorHandlers()
                .getHandler(TapSensor.class), this);
    }

    public void updateState() {
        Date now = new Date();
        // Integer division truncates. An elapsed 17 999 ms gives 17, so nothing happens; 18 000 ms
        // gives 18, which switches the state. leaveStartDate is set only at construction.
        if ((now.getTime() - leaveStartDate.getTime()) / 1000 > 17) {
            getContext().replaceChick(new SleepChick());
        }
    }

    public CCSprite runEventAction() {
        ChickManagedContext context = getContext();
        ChickEvent chickEvent = context.getChickEvent();
        CCSprite sprite = null;
        // A tap is checked first, then a shake, then an overturn. Any other event returns null and
        // keeps this state.
        if (chickEvent.isTap()) {
            // タップの場合
            CCAction action = ChickActions.getWakeupAction(context);
            sprite = getSpriteAndRunAction("hiyoko-surprised.png", action,
                    ActionType.EVENT);
            // The replacement comes after the animation starts. replaceChick clears only the auto
            // flag, so the event flag set just above stays on.
            context.replaceChick(new NormalChick());
            Sounds.get().playEffect(R.raw.piyo01);
        } else if (chickEvent.getEventType() == ChickEvent.ChickEventType.SHAKE) {
            // 振り
            CCAction action = ChickActions.getGuruguruAction(context);
            sprite = getSpriteAndRunAction("hiyoko-guruguru.png", action,
                    ActionType.EVENT);
            context.replaceChick(new NormalChick());
            Sounds.get().playEffect(R.raw.piyo03);
        } else if (chickEvent.getEventType() == ChickEvent.ChickEventType.OVER_HEELS) {
            // ひっくり返し
            int height = (int) CCDirector.sharedDirector().displaySize().height;
            int pointY = (int) (height - context.getSprite("hiyoko-normal.png")
                    .getContentSize().height / 2);
            int pointX = (int) (context.getPosition().x);
            CCAction action = ChickActions.getOverHeelsAction(context, pointX,
                    pointY, true);
            sprite = getSpriteAndRunAction("hiyoko-surprised.png", action,
                    ActionType.EVENT);
            // OverHeelsChick receives the chick's y position as it is at this moment.
            context.replaceChick(new OverHeelsChick((int) context.getPosition().y));
            Sounds.get().playEffect(R.raw.piyo01);
        }
        return sprite;
    }

    public CCSprite runAutoAction() {
        CCAction action = ChickActions.getDrowsilyAction();
        return getSpriteAndRunAction("hiyoko-normal.png", action,
                ActionType.AUTO);
    }

    /**
     * Only the lift of the finger is passed on. TapSensor reports back through setSingleTapEvent
     * or setDoubleTapEvent.
     */
    public void touchesEnded(MotionEvent event) {
        CGPoint point = CGPoint.ccp(event.getX(), event.getY());
        tapSensor.setTapEvent(point);
    }

    public void accelerometerChanged(float accelX, float accelY, float accelZ) {
        ChickManagedContext context = getContext();
        // Shake types other than these two leave the pending event unchanged.
        ShakeSensor.ShakeType type = getShakeSensor().getShakeType(accelX, accelY, accelZ);
        switch (type) {
        case FIVE_MORE_SHAKE:
            // ５回以上振り
            context.getChickEvent().setEventType(ChickEvent.ChickEventType.SHAKE);
            break;
        case FALL:
            // ひっくりかえし
            context.getChickEvent().setEventType(ChickEvent.ChickEventType.OVER_HEELS);
            break;
        }
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor.TapSensorDelegate#setSingleTapEvent(org.cocos2d.types.CGPoint)
     */
    public void setSingleTapEvent(CGPoint point) {
        TouchesUtil.setSingleTapEvent(getContext(), point);
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor.TapSensorDelegate#setDoubleTapEvent(org.cocos2d.types.CGPoint)
     */
    public void setDoubleTapEvent(CGPoint point) {
        TouchesUtil.setDoubleTapEvent(getContext(), point);
    }

    @Override
    public void callbackAtEndAction() {
        ChickManagedContext context = getContext();
        // This takes effect only if the context has already moved on to OverHeelsChick. The y is
        // reset to half the sprite height while x is kept. For example, a sprite height of 100
        // gives y 50, which getSprite draws at GL y displayHeight − 50.
        if (context.getChick() instanceof OverHeelsChick) {
            CCSprite sprite = context.getSprite("hiyoko-normal.png");
            int y = (int) (sprite.getContentSize().height / 2);
            context.moveTo((int) (context.getPosition().x), y);
        }
    }

}
