/*
 * Walking chick state: moves sideways in fixed 10-pixel steps, one per auto action, then peeps,
 * may trip once, or returns to a normal chick. Double taps at the chick's height make it walk
 * toward the tap. Successive side reversals are counted in the context's shared state under
 * returnCount and xDirection, so the count survives each replacement by a new WalkChick and
 * escalates the walk from normal to eyes closed to dizzy, then a spin. Shakes and falls arrive as
 * events from accelerometerChanged, while tilts switch straight to a TiltChick.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import android.view.MotionEvent;

import jp.co.quarenia.an.nadepiyo.R;
import jp.co.quarenia.an.nadepiyo.Sounds;
import jp.co.quarenia.an.nadepiyo.chick.Chick;
import jp.co.quarenia.an.nadepiyo.chick.ChickActions;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.motion.Accelerometer;
import jp.co.quarenia.an.nadepiyo.motion.sensor.ShakeSensor;
import jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor;
import jp.co.quarenia.an.nadepiyo.util.Randoms;
import jp.co.quarenia.an.nadepiyo.util.TouchesUtil;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 歩くヒヨコ
 * 
 */
@Accelerometer(enabled = true)
public class WalkChick extends AbstractChick implements TapSensor.TapSensorDelegate {
    /**
     * Pixels per step; moveByX is always plus or minus this value, or 0 when the target has the
     * chick's current x.
     */
    private static final int ONE_MOVE_DISTANCE = 10;
    /**
     * Null in the no-argument constructor, which makes the sprite getters fall back to the plain
     * walk sprites.
     */
    private ChickWalkMode mode;
    private boolean peep;
    /**
     * Steps still to walk; runAutoAction uses one per tick and only turns to peeping, falling or
     * ending when it reaches 0.
     */
    private int moveRepeat;
    private int moveByX;
    /**
     * Set on the tick the chick trips, so it falls at most once and a later tick schedules the end
     * callback instead.
     */
    private boolean falled;

    private TapSensor tapSensor;

    /**
     * 終着点一切なし。左右ランダムでX方向に移動。
     */
    public WalkChick() {
        // Walks 3 plus Randoms.value(5) steps in a random direction. If that whole distance would
        // pass a screen end, the direction is reversed rather than the walk shortened.
        this.moveRepeat = Randoms.get().value(5) + 3;
        this.moveByX = Randoms.get().isHitFrom(2) ? ONE_MOVE_DISTANCE
                : -ONE_MOVE_DISTANCE;
        ChickManagedContext context = this.getContext();
        if (context.isScreenEndOver(this.moveByX * this.moveRepeat, 0)) {
            this.moveByX = -moveByX;
        }
        tapSensor = new TapSensor(this.getContext().getSensorHandlers()
                .getHandler(TapSensor.class), this);
    }

    /**
     * 終着点あり
     * 
     * @param to
     */
    public WalkChick(CGPoint to) {
        this(to, ChickWalkMode.NORMAL, false);
        this.initSharedState();
    }

    /**
     * 終着点あり。モード、peep指定。
     * 
     * @param to
     * @param mode
     * @param peep
     */
    public WalkChick(CGPoint to, ChickWalkMode mode, boolean peep) {
        // Only the x distance is used, and integer division drops any remainder: from x = 100 to x
        // = 137 the distance is 37, giving 3 steps of +10 that stop at 130.
        int moveByX = (int) (to.x - this.getContext().getPosition().x);
        this.moveRepeat = Math.abs(moveByX) / ONE_MOVE_DISTANCE;
        this.moveByX = moveByX == 0 ? 0 : (moveByX > 0 ? ONE_MOVE_DISTANCE
                : -ONE_MOVE_DISTANCE);
        this.mode = mode;
        this.peep = peep;
        // Shared state is reset here only for a peeping walk. Other callers reset it themselves
        // or, like runEventAction, rely on the count carried over from the previous WalkChick.
        if (peep) {
            this.initSharedState();
        }
        tapSensor = new TapSensor(this.getContext().getSensorHandlers()
                .getHandler(TapSensor.class), this);
    }

    private boolean isLeft() {
        // A zero step counts as right, so a zero-distance walk uses the right-facing sprites.
        return this.moveByX < 0;
    }

    /**
     * Starts a new reversal count of 0 and records the current facing. It reads moveByX, so it
     * must run after the step direction is set.
     */
    private void initSharedState() {
        ChickManagedContext context = this.getContext();
        context.getSharedState().put("returnCount", 0);
        context.getSharedState().put(
                "xDirection",
                isLeft() ? TouchesUtil.TouchesDirection.LEFT : TouchesUtil.TouchesDirection.RIGHT);
    }

    /**
     * Removing both keys makes the next double tap read a null count, treated as 0, and a null
     * direction. A null direction differs from any non-null reported side, so that tap counts as
     * the first reversal.
     */
    private void clearSharedState() {
        ChickManagedContext context = this.getContext();
        context.getSharedState().remove("returnCount");
        context.getSharedState().remove("xDirection");
    }

    @Override
    public CCSprite runEventAction() {
        ChickManagedContext context = this.getContext();
        ChickEvent chickEvent = context.getChickEvent();
        CCSprite ret = null;
        // Only double taps at the chick's height count; a double tap elsewhere falls through to
        // the shake and fall handling below.
        if (chickEvent.getEventType() == ChickEvent.ChickEventType.DOUBLE_TAP
                && TouchesUtil.isTouchYOnChick(chickEvent.getLocation(),
                        "hiyoko-normal.png", context)) {
            Integer returnCount = (Integer) context.getSharedState().get(
                    "returnCount");
            if (returnCount == null)
                returnCount = 0;
            TouchesUtil.TouchesDirection preDirection = (TouchesUtil.TouchesDirection) context
                    .getSharedState().get("xDirection");
            TouchesUtil.TouchesDirection nextDirection = TouchesUtil.getXDirection(chickEvent
                    .getLocation());
            // A tap on the same side as the last one resets the count; alternating sides raises it
            // by one per tap.
            if (preDirection != nextDirection) {
                ++returnCount;
            } else {
                returnCount = 0;
            }
            context.getSharedState().put("returnCount", returnCount);
            context.getSharedState().put("xDirection", nextDirection);

            Chick chick = null;
            // Thresholds on the updated count: 9 or more spins and ends the walk, 6 to 8 walks
            // toward the tap with dizzy eyes, 3 to 5 with eyes closed, 0 to 2 normally. For
            // example, the third alternating tap gives 3 and the eyes-closed walk. Only the spin
            // returns a sprite; the other branches leave ret null.
            if (returnCount > 8) {
                clearSharedState();
                // ぐるぐるモードへ移行
                CCAction action = ChickActions.getGuruguruAction(context);
                ret = this.getSpriteAndRunAction("hiyoko-guruguru.png", action,
                        ActionType.EVENT);
                chick = new NormalChick();
                Sounds.get().playEffect(R.raw.piyo03);
            } else if (returnCount > 5) {
                // ぐるぐる目で歩くモード
                chick = new WalkChick(chickEvent.getLocation(),
                        ChickWalkMode.GURUGURU, false);
            } else if (returnCount > 2) {
                // 目閉じで歩くモード
                chick = new WalkChick(chickEvent.getLocation(),
                        ChickWalkMode.EYECLOSE, false);
            } else {
                // 通常モードで折返し移動
                chick = new WalkChick(chickEvent.getLocation(),
                        ChickWalkMode.NORMAL, false);
            }
            // The new WalkChick is built with peep false, so it keeps the shared count just
            // written.
            context.replaceChick(chick);
        } else if (!context.isScreenEndOver(0, 0)) {
            // 画面端にいてフリック時動作しないようにする
            switch (chickEvent.getEventType()) {
            case SHAKE: {
                // ぐるぐるモード
                clearSharedState();
                CCAction action = ChickActions.getGuruguruAction(context);
                ret = this.getSpriteAndRunAction("hiyoko-guruguru.png", action,
                        ActionType.EVENT);
                context.replaceChick(new NormalChick());
                Sounds.get().playEffect(R.raw.piyo03);
                break;
            }

            case OVER_HEELS: {
                // 仰向けモード
                clearSharedState();

                int maxY = (int) CCDirector.sharedDirector().displaySize().height;
                CCSprite sprite = context.getSprite("hiyoko-normal.png");
                // Same target y as the sleeping chick: display height minus half the normal sprite
                // height.
                int lowerY = (int) (maxY - sprite.getContentSize().height / 2);
                int currentX = (int) context.getPosition().x;
                // Either landing is chosen by Randoms.isHitFrom(2). Both end in an OverHeelsChick,
                // but only the surprised variant plays a sound.
                if (Randoms.get().isHitFrom(2)) {
                    CCAction action = ChickActions.getKurukuruLandingAction(
                            context, currentX, lowerY);
                    ret = this.getSpriteAndRunAction("hiyoko-normal.png",
                            action, ActionType.EVENT);
                } else {
                    CCAction action = ChickActions.getOverHeelsAction(context,
                            currentX, lowerY, true);
                    ret = this.getSpriteAndRunAction("hiyoko-surprised.png",
                            action, ActionType.EVENT);
                    Sounds.get().playEffect(R.raw.piyo01);
                }
                context.replaceChick(new OverHeelsChick((int) context.getPosition().y));
                break;
            }
            }
        }
        return ret;
    }

    @Override
    public CCSprite runAutoAction() {
        ChickManagedContext context = this.getContext();
        String spriteNameKey = null;
        if (isLeft()) {
            spriteNameKey = this.getLeftWalkSpriteName(mode);
        } else {
            spriteNameKey = this.getRightWalkSpriteName(mode);
        }
        // The walk action runs on every tick, the last one included; the branches below then
        // decide what follows.
        CCAction action = ChickActions.getWalkAction(moveByX, context);
        CCSprite ret = this.getSpriteAndRunAction(spriteNameKey, action,
                ActionType.AUTO);
        // While steps remain, the context position is moved by the same step and one step is used
        // up.
        if (moveRepeat > 0) {
            context.moveBy(moveByX, 0);
            --moveRepeat;
        } else if (peep) {
            context.replaceChick(new PeepChick());
        } else if (!falled && Randoms.get().isHitFrom(3)) {
            // 普通に歩くモードは1/3の確率で転ぶ
            falled = true;
            if (isLeft()) {
                // Replaces the walk sprite just returned with a fall sprite rotated 45 degrees
                // toward the walking direction.
                ret = this.getSpriteAndRunAction("hiyoko-left-walk.png",
                        ChickActions.getLeftFallAction(context),
                        ActionType.AUTO);
                ret.setRotation(-45);
            } else {
                ret = this.getSpriteAndRunAction("hiyoko-right-walk.png",
                        ChickActions.getRightFallAction(context),
                        ActionType.AUTO);
                ret.setRotation(45);
            }
            Sounds.get().playEffect(R.raw.piyo01);
        } else if (falled) {
            // callbackAtEndAction is reached through this sequence, so the fallen pose stays
            // visible for 0.7 seconds first.
            CCCallFunc callFunc = CCCallFunc.action(this,
                    ChickActions.CHICK_FUNC_CALLBACK_AT_END_ACTION);
            CCDelayTime delay = CCDelayTime.action_2(0.7f);
            CCSequence seq = CCSequence.actions(delay, callFunc);
            if (isLeft()) {
                ret = this.getSpriteAndRunAction("hiyoko-left-walk.png", seq,
                        ActionType.AUTO);
            } else {
                ret = this.getSpriteAndRunAction("hiyoko-right-walk.png", seq,
                        ActionType.AUTO);
            }
        } else {
            clearSharedState();
            context.replaceChick(new NormalChick());
        }
        return ret;
    }

    private String getLeftWalkSpriteName(ChickWalkMode mode) {
        // EYECLOSE and GURUGURU pick their own sprite; NORMAL and null both give the plain walk
        // sprite.
        return (mode == ChickWalkMode.EYECLOSE) ? "hiyoko-left-walk-eyeclose.png"
                : (mode == ChickWalkMode.GURUGURU ? "hiyoko-left-walk-guruguru-eyes.png"
                        : "hiyoko-left-walk.png");
    }

    private String getRightWalkSpriteName(ChickWalkMode mode) {
        return (mode == ChickWalkMode.EYECLOSE) ? "hiyoko-right-walk-eyeclose.png"
                : (mode == ChickWalkMode.GURUGURU ? "hiyoko-right-walk-guruguru-eyes.png"
                        : "hiyoko-right-walk.png");
    }

    /**
     * コールバックメソッド
     */
    @Override
    public void callbackAtEndAction() {
        ChickManagedContext context = this.getContext();
        // If an over-heels chick has already taken over, only the sprite height is adjusted.
        // Otherwise this callback ends the walk after a fall and returns to a normal chick.
        if (context.getChick() instanceof OverHeelsChick) {
            CCSprite sprite = context.getSprite("hiyoko-normal.png");
            int currentY = (int) sprite.getContentSize().height / 2;
            context.moveTo((int) context.getPosition().x, currentY);
        } else {
            clearSharedState();
            context.replaceChick(new NormalChick());
        }
    }

    /**
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#touchesEnded(android.view.MotionEvent)
     */
    @Override
    public void touchesEnded(MotionEvent event) {
        CGPoint location = CGPoint.ccp(event.getX(), event.getY());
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
        // Shake and fall only mark the event for runEventAction. Tilts act at once, but only away
        // from the screen ends, and clear the reversal count before the tilt state takes over.
        switch (type) {
        case FIVE_MORE_SHAKE:
            event.setEventType(ChickEvent.ChickEventType.SHAKE);
            break;

        case FALL:
            event.setEventType(ChickEvent.ChickEventType.OVER_HEELS);
            break;

        case RIGHT_TILT:
            if (!context.isScreenEndOver(0, 0)) {
                clearSharedState();
                context.replaceChick(new TiltChick(
                        TiltChick.TiltDirectionType.RIGHT));
                Sounds.get().playEffect(R.raw.piyo03);
            }
            break;

        case LEFT_TILT:
            if (!context.isScreenEndOver(0, 0)) {
                clearSharedState();
                context.replaceChick(new TiltChick(
                        TiltChick.TiltDirectionType.LEFT));
                Sounds.get().playEffect(R.raw.piyo03);
            }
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
     * Sprite set used while walking, chosen from the reversal count in runEventAction.
     */
    public enum ChickWalkMode {
        NORMAL, EYECLOSE, GURUGURU
    };
}
