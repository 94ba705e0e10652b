/*
 * Base for the chick states. It keeps the context and creates a ShakeSensor only when the concrete
 * class carries @Accelerometer(enabled = true). getSpriteAndRunAction sets the matching action
 * flag, builds a sprite at the context position and starts the action on it. The touch, sensor and
 * state callbacks do nothing by default, and both action methods return null until a subclass
 * overrides them.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import android.view.MotionEvent;

import jp.co.quarenia.an.nadepiyo.chick.Chick;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContextFactory;
import jp.co.quarenia.an.nadepiyo.motion.Accelerometer;
import jp.co.quarenia.an.nadepiyo.motion.sensor.ShakeSensor;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;

/**
 * <p>
 * 共通したチック処理を行う
 * </p>
 */
public abstract class AbstractChick implements Chick {

    /**
     * アクションの種別<br/>
     */
    protected static enum ActionType {
        EVENT,
        AUTO;
    }

    /**
     * チックコンテキスト
     */
    private ChickManagedContext context;

    /**
     * 振りセンサー
     */
    private ShakeSensor shakeSensor;

    /**
     * Uses the factory's default context, creating the factory and that context if neither exists
     * yet.
     */
    public AbstractChick() {
        this(ChickManagedContextFactory.get().getContext());
    }

    /**
     * コンテキストを受け取るコンストラクタ
     *
     * @param context
     */
    public AbstractChick(ChickManagedContext context) {
        this.context = context;
        // getClass() returns the concrete subclass even inside this constructor, so the subclass's
        // annotation decides whether the sensor is created.
        if (isAccelerometerEnabled()) {
            shakeSensor = new ShakeSensor();
        }
    }

    /**
     * コンテキストを返す
     *
     * @return
     */
    protected ChickManagedContext getContext() {
        return context;
    }

    /**
     * 振りセンサーを返す
     *
     * @return
     */
    protected ShakeSensor getShakeSensor() {
        // Classes without an enabled @Accelerometer have no sensor, and this method throws for
        // them instead of returning null.
        if (shakeSensor == null) {
            throw new NullPointerException("Accelerometer is disabled.");
        }
        return shakeSensor;
    }

    /**
     * アクションを実行し、スプライトを返す<br/>
     * <br/>
     * 指定されたアクションを実行し、スプライトを返す<br/>
     * 更新対象はアクション状態を更新する
     *
     * @param spriteFrameName
     * @param action
     * @param actionType
     * @return
     */
    protected CCSprite getSpriteAndRunAction(String spriteFrameName, CCAction action, AbstractChick.ActionType actionType) {
        // The flag is set before the sprite is built. A null actionType throws
        // NullPointerException at this switch instead of reaching the default branch.
        switch (actionType) {
        case EVENT:
            context.beginEventAction();
            break;
        case AUTO:
            context.beginAutoAction();
            break;
        default:
            throw new IllegalArgumentException("Invalid action type.");
        }
        CCSprite sprite = context.getSprite(spriteFrameName);
        sprite.runAction(action);
        return sprite;
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#isAccelerometerEnabled()
     */
    public boolean isAccelerometerEnabled() {
        Class<?> clazz = getClass();
        Accelerometer accelerometer = clazz.getAnnotation(Accelerometer.class);
        // A missing annotation counts as disabled.
        return accelerometer == null ? false : accelerometer.enabled();
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#touchesBegan(android.view.MotionEvent)
     */
    public void touchesBegan(MotionEvent event) {
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#touchesMoved(android.view.MotionEvent)
     */
    public void touchesMoved(MotionEvent event) {
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#touchesEnded(android.view.MotionEvent)
     */
    public void touchesEnded(MotionEvent event) {
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#touchesCancelled(android.view.MotionEvent)
     */
    public void touchesCancelled(MotionEvent event) {
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#accelerometerChanged(float, float, float)
     */
    public void accelerometerChanged(float accelX, float accelY, float accelZ) {
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#runAutoAction()
     */
    public CCSprite runAutoAction() {
        // null means this state starts no auto action.
        return null;
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#runEventAction()
     */
    public CCSprite runEventAction() {
        // null means this state has no event reaction.
        return null;
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#updateState()
     */
    public void updateState() {
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.Chick#callbackAtEndAction()
     */
    public void callbackAtEndAction() {
    }

}
