/*
 * Held state of the chick, which also covers the fall when it is let go. The y position at
 * construction is kept as the baseline. While the touch stays on the chick, touchesMoved records
 * CHICK_MULTI_TOUCH with the point, and runEventAction moves the chick there, clamped to a range.
 * A release, either from the touch leaving the chick or the finger lifting, plays the fall back to
 * the baseline and switches to NormalChick. longTouch chooses a single-point hit test instead of
 * the multi-touch one.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import android.view.MotionEvent;

import jp.co.quarenia.an.nadepiyo.R;
import jp.co.quarenia.an.nadepiyo.Sounds;
import jp.co.quarenia.an.nadepiyo.chick.ChickActions;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.util.TouchesUtil;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * <p>
 * つかみ状態チックを実装する<br/>
 * （落下状態も含む）
 * </p>
 */
public class LiftedChick extends AbstractChick {

    /**
     * Y座標(可変)
     */
    private int pointY = (int) getContext().getPosition().y;

    /**
     * オリジナルY座標
     */
    private int originalPointY = pointY;

    /**
     * 長押し
     */
    private boolean longTouch;

    /**
     * Defaults to the multi-touch hit test.
     */
    public LiftedChick() {
        this(false);
    }

    /**
     * 長押しを設定するコンストラクタ
     *
     * @param longTouch
     */
    public LiftedChick(boolean longTouch) {
        // The context comes from the factory's default context. Java runs field initializers after
        // super() returns, so the pointY initializer's getContext() call sees the context already
        // set.
        super();
        this.longTouch = longTouch;
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#runEventAction()
     */
    @Override
    public CCSprite runEventAction() {
        ChickManagedContext context = getContext();
        ChickEvent chickEvent = context.getChickEvent();
        CCSprite sprite = null;
        // Event types other than these two return null and leave the state unchanged.
        switch (chickEvent.getEventType()) {
        case CHICK_MULTI_TOUCH:
            // タッチしたところにチックの座標をセットする
            int movePointY = (int) chickEvent.getLocation().y;
            CGSize displaySize = CCDirector.sharedDirector().displaySize();
            // The drag target is clamped to 0 through half the display height, measured from the
            // top. For example, with height 800, a touch y of 600 becomes 400, −20 becomes 0, and
            // 250 is kept.
            if (movePointY > displaySize.height / 2) {
                movePointY = ((int) displaySize.height) / 2;
            } else if (movePointY < 0) {
                movePointY = 0;
            }
            pointY = movePointY;
            context.moveTo((int) context.getPosition().x, pointY);
            // The drag starts no animation, so both action flags are cleared straight away.
            context.endEventAction();
            break;
        case CHICK_RELEASE:
            // 着地
            CCAction action = ChickActions.getFallAction(context, originalPointY);
            sprite = getSpriteAndRunAction("hiyoko-wriggle-01.png", action, ActionType.EVENT);
            context.replaceChick(new NormalChick());
            Sounds.get().playEffect(R.raw.piyo01);
            break;
        }
        return sprite;
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#runAutoAction()
     */
    @Override
    public CCSprite runAutoAction() {
        CCAction action = ChickActions.getLiftAction(getContext());
        return getSpriteAndRunAction("hiyoko-wriggle-01.png", action, ActionType.AUTO);
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#touchesMoved(android.view.MotionEvent)
     */
    @Override
    public void touchesMoved(MotionEvent event) {
        ChickManagedContext context = getContext();
        ChickEvent chickEvent = context.getChickEvent();
        CGPoint point = CGPoint.ccp(event.getX(), event.getY());
        // The two conditions are complementary, so a move that leaves the chick is recorded as a
        // release and drops it.
        if ((longTouch && TouchesUtil.isTouchChick(point, "hiyoko-normal.png", context))
                || (!longTouch && TouchesUtil.isMultiTouchChick(event, "hiyoko-normal.png", context))) {
            chickEvent.setEventType(ChickEvent.ChickEventType.CHICK_MULTI_TOUCH);
            chickEvent.setLocation(point);
        } else if ((longTouch && !TouchesUtil.isTouchChick(point, "hiyoko-normal.png", context))
                || (!longTouch && !TouchesUtil.isMultiTouchChick(event, "hiyoko-normal.png", context))) {
            chickEvent.setEventType(ChickEvent.ChickEventType.CHICK_RELEASE);
            chickEvent.setLocation(point);
        }
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#touchesEnded(android.view.MotionEvent)
     */
    @Override
    public void touchesEnded(MotionEvent event) {
        ChickManagedContext context = getContext();
        ChickEvent chickEvent = context.getChickEvent();
        CGPoint point = CGPoint.ccp(event.getX(), event.getY());
        // Lifting the finger always counts as a release, wherever it happens.
        chickEvent.setEventType(ChickEvent.ChickEventType.CHICK_RELEASE);
        chickEvent.setLocation(point);
    }

    /* (非 Javadoc)
     * @see jp.co.quarenia.an.nadepiyo.chick.impl.AbstractChick#callbackAtEndAction()
     */
    @Override
    public void callbackAtEndAction() {
        // Once an action ends, y goes back to the baseline and x is kept.
        ChickManagedContext context = getContext();
        // ベースラインに戻す
        context.moveTo((int) context.getPosition().x, originalPointY);
    }

}
