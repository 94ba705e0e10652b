/*
 * Builds cocos2d action trees for the chick sprite by chaining frame animations, moves, jumps and
 * rotations with sequences, spawns and repeats. Each finite action ends with a CCCallFunc that
 * invokes a no-arg method by name on the ChickManagedContext, either endEventAction or
 * endAutoAction, so the context is told when the action has finished. The fall, landing and tumble
 * actions first call callbackAtEndAction on the chick itself. Looping actions have no callback and
 * run until stopped. The class keeps no state; an instance is created only as the target of the
 * sound callback.
 */
package jp.co.quarenia.an.nadepiyo.chick;

import jp.co.quarenia.an.nadepiyo.R;
import jp.co.quarenia.an.nadepiyo.Sounds;
import jp.co.quarenia.an.nadepiyo.util.AnimationUtil;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.ease.CCEaseSineIn;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public final class ChickActions {
	/**
	 * コンテキストのコールバック関数名.
	 */
	public static final String CONTEXT_FUNC_END_EVENT_ACTION = "endEventAction";
	/**
	 * Invoked on the chick rather than the context, just before endEventAction, in the fall,
	 * landing and tumble actions; it must match Chick.callbackAtEndAction.
	 */
	public static final String CHICK_FUNC_CALLBACK_AT_END_ACTION = "callbackAtEndAction";
	/**
	 * Ends the mogumogu, lift, walk, stumble and peep actions; endEventAction ends the others.
	 */
	public static final String CONTEXT_FUNC_END_AUTO_ACTION = "endAutoAction";
	
	/**
	 * Only getKurukuruLandingAction creates an instance, as the CCCallFunc target for
	 * playEffectPiyo02.
	 */
	private ChickActions() {
	}
	
	/**
	 * よろこぶ(持ち上げた時)
	 */
	public static CCAction getRejoiceAction(ChickManagedContext context) {
		// Five frames at 0.2 s make a 1.0 s animation that runs alongside the 1 s jump of two 30
		// px hops in place, then a 0.6 s pause and endEventAction, about 1.6 s in all. Passing
		// false keeps the last frame shown instead of restoring the original.
		CCAnimate a = CCAnimate.action(
						CCAnimation.animation("rejoice", 0.2f, AnimationUtil.getFrames("hiyoko-rejoice-01.png", "hiyoko-rejoice-02.png", "hiyoko-rejoice-01.png", "hiyoko-rejoice-02.png", "hiyoko-rejoice-01.png")), false);
		CCJumpBy j = CCJumpBy.action(1, CGPoint.ccp(0, 0), 30f, 2);
		CCSpawn sp = CCSpawn.actions(a, j);
		CCDelayTime d = CCDelayTime.action_2(0.6f);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_EVENT_ACTION);
		return CCSequence.actions(sp, d, cf);
	}
	
	/**
	 * ぐるぐる(回転, 1往復)
	 */
	public static CCAction getGuruguruAction(ChickManagedContext context) {
		CCDelayTime d = CCDelayTime.action_2(1);
		CCRotateBy rb = CCRotateBy.action(0.3f, 10f);		//右回転
		CCRotateBy lb = CCRotateBy.action(0.3f, -10f);	//左回転
		CCRotateBy rbb = CCRotateBy.action(0.3f, 90f);	//右回転
		CCAnimate a = CCAnimate.action(
						CCAnimation.animation("guruguru", 0.2f, AnimationUtil.getFrames("hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-eyeclose.png", "hiyoko-surprised.png", "hiyoko-eyeclose.png", "hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png")), false);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_EVENT_ACTION);

		// The small turns net to zero over 3.6 s (three +10°, six −10°, three +10°). The 90° turn
		// then leaves the sprite rotated, followed by a 1 s wait, the 11-frame 2.2 s animation,
		// another 1 s wait and endEventAction.
		return CCSequence.actions(
					rb, rb, rb,
					lb, lb, lb, lb, lb, lb,
					rb, rb, rb,
					rbb, //右回転90
					d, a, d,
					cf);
	}
	
	/**
	 * もぐもぐ(押してた時)
	 */
	public static CCAction getMogumoguAction(ChickManagedContext context) {
		// Waits 1.5 s, then plays the 1.4 s four-frame chew four times (5.6 s) before
		// endAutoAction.
		CCDelayTime	d = CCDelayTime.action_2(1.5f);
		CCAnimation	an = CCAnimation.animation("mogumogu", 0.35f, AnimationUtil.getFrames("hiyoko-mogumogu-01.png", "hiyoko-mogumogu-02.png", "hiyoko-mogumogu-01.png", "hiyoko-mogumogu-02.png"));
		CCAnimate a = CCAnimate.action(an,false);
		CCRepeat r = CCRepeat.action(a, 4);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_AUTO_ACTION);
		return CCSequence.actions(d, r, cf);
	}
	
	/**
	 * ぱちぱち(休み中)
	 */
	public static CCAction getPatipatiAction(ChickManagedContext context) {
		// Loops forever: 5 s of stillness, then a 1.0 s blink. With no callback, it runs until the
		// sprite's actions are stopped.
		CCDelayTime	d = CCDelayTime.action_2(5);
		CCAnimation	an = CCAnimation.animation("patipati", 0.2f, AnimationUtil.getFrames("hiyoko-normal.png", "hiyoko-eyeclose.png", "hiyoko-normal.png", "hiyoko-eyeclose.png", "hiyoko-normal.png"));
		CCAnimate a = CCAnimate.action(an,false);
		CCSequence s = CCSequence.actions(d, a);
		return CCRepeatForever.action(s);
	}

	/**
	 * うとうと(放置時)
	 */
	public static CCAction getDrowsilyAction() {
		// Eight frames at 0.8 s make a 6.4 s loop that repeats until stopped.
		CCAnimation	an = CCAnimation.animation("drowsily", 0.8f, AnimationUtil.getFrames("hiyoko-normal.png", "hiyoko-normal.png", "hiyoko-drowsily-01.png", "hiyoko-drowsily-02.png", "hiyoko-drowsily-03.png", "hiyoko-eyeclose.png", "hiyoko-eyeclose.png", "hiyoko-eyeclose.png"));
		CCAnimate a = CCAnimate.action(an,false);
		return CCRepeatForever.action(a);
	}

	/**
	 * おこる(画面端超えた時)
	 */
	public static CCAction getAngryAction(ChickManagedContext context) {
		// Holds a single angry frame for 0.6 s while hopping twice by 20 px in place, then pauses
		// 0.6 s and calls endEventAction.
		CCAnimation	an = CCAnimation.animation("angry", 0.6f, AnimationUtil.getFrames("hiyoko-angry.png"));
		CCAnimate a = CCAnimate.action(an,false);
		CCJumpBy j = CCJumpBy.action(0.6f, CGPoint.ccp(0, 0), 20f, 2);
		CCSpawn sp = CCSpawn.actions(a, j);
		CCDelayTime d = CCDelayTime.action_2(0.6f);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_EVENT_ACTION);

		return CCSequence.actions(sp, d, cf);
	}
	
	/**
	 * もちあげられた時
	 */
	public static CCAction getLiftAction(ChickManagedContext context) {
		// Two wriggle frames of 0.1 s, so endAutoAction fires after only 0.2 s.
		CCAnimation	an = CCAnimation.animation("flap", 0.1f, AnimationUtil.getFrames("hiyoko-wriggle-01.png", "hiyoko-wriggle-02.png"));
		CCAnimate a = CCAnimate.action(an,false);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_AUTO_ACTION);
		return CCSequence.actions(a, cf);
	}
	
	/**
	 * おとされた時
	 * @param context		コンテキスト
	 * @param nowPointY		元いた高さ
	 */
	public static CCAction getFallAction(ChickManagedContext context, int nowPointY) {
		// The sprite moves from its current position straight to (its x, nowPointY). Depending on
		// the vertical distance, it then bounces twice, once or not at all.
		CGPoint point = context.getPosition();

		CCDelayTime d = CCDelayTime.action_2(0.6f);
		CCCallFunc cf = CCCallFunc.action(context.getChick(), CHICK_FUNC_CALLBACK_AT_END_ACTION);
		CCCallFunc ef = CCCallFunc.action(context, CONTEXT_FUNC_END_EVENT_ACTION);
		CGPoint nowPoint = CGPoint.ccp(point.x, nowPointY);

		// height is the target y minus the current y, and the thresholds are one sixth and one
		// twelfth of the display height. With a 480 px display, threeRdCriterion is 80 and
		// halfPoint 40. Height 100 falls in 0.7 s and bounces 35 px then 25 px; height 50 falls in
		// 0.45 s and bounces 25 px once; anything under 40, negatives included, falls in 0.25 s
		// with no bounce.
		int height = (int)(nowPoint.y - point.y);
		int threeRdCriterion = (int)(CCDirector.sharedDirector().displaySize().height / 6);
		int halfPoint = threeRdCriterion / 2;

		final int jump1Height = 35;
		final int jump2Height = 25;
		
		final float jump1Time = 0.6f;
		// 0.5 s, so the second bounce is quicker than the first.
		final float jump2Time = jump1Time - 0.1f;
		
		final float fallTime1 = 0.7f;
		final float fallTime2 = 0.45f;
		final float fallTime3 = 0.25f;
		
		float boundAction01 = fallTime1;
		float boundAction02 = jump1Time;
		float boundAction03 = jump2Time;
		if (threeRdCriterion <= height) {
			boundAction01 = fallTime1;
			boundAction02 = jump1Time;
			boundAction03 = jump2Time;
		} else if (halfPoint <= height) {
			boundAction01 = fallTime2;
			boundAction02 = jump2Time;
		} else {
			boundAction01 = fallTime3;
		}
		
		// Sine-in easing starts slow and speeds up, so the descent accelerates.
		CCMoveTo m = CCMoveTo.action(boundAction01, nowPoint);
		CCEaseSineIn easeSineIn = CCEaseSineIn.action_2( m );
		
		CCSequence sq1 = null;
		if (threeRdCriterion <= height) {
			CCJumpBy j1 = CCJumpBy.action(boundAction02, CGPoint.ccp(0, 0), jump1Height, 1);
			CCJumpBy j2 = CCJumpBy.action(boundAction03, CGPoint.ccp(0, 0), jump2Height, 1);
			// After the bounces comes the 0.6 s pause, then the chick's callback, then the
			// context's endEventAction, in that order.
			sq1 = CCSequence.actions(easeSineIn, j1, j2, d, cf, ef);
		} else if (halfPoint <= height) {
			CCJumpBy j1 = CCJumpBy.action(boundAction02, CGPoint.ccp(0, 0), jump2Height, 1);
			sq1 = CCSequence.actions(easeSineIn, j1, d, cf, ef);
		} else {
			sq1 = CCSequence.actions(easeSineIn, d, cf, ef);
		}
		return sq1;
	}

	/**
	 * おそらをとんでいる時(右)
	 */
	public static CCAction getRightTiltAction() {
		// Two frames of 0.15 s loop every 0.3 s until stopped; getLeftTiltAction is the same with
		// left-facing frames.
		CCAnimation	an = CCAnimation.animation("rightTilt", 0.15f, AnimationUtil.getFrames("hiyoko-right-tilt-01.png", "hiyoko-right-tilt-02.png"));
		CCAnimate a = CCAnimate.action(an,false);
		return CCRepeatForever.action(a);
	}
	
	/**
	 * おそらをとんでいる時(左)
	 */
	public static CCAction getLeftTiltAction() {
		CCAnimation	an = CCAnimation.animation("leftTilt", 0.15f, AnimationUtil.getFrames("hiyoko-left-tilt-01.png", "hiyoko-left-tilt-02.png"));
		CCAnimate a = CCAnimate.action(an,false);
		return CCRepeatForever.action(a);
	}
	
	/**
	 * くるくる(通常)
	 * @param context		コンテキスト
	 * @param x				移動位置X
	 * @param y				移動位置Y
	 */
	public static CCAction getKurukuruLandingAction(ChickManagedContext context, int x, int y) {
		// The eased 1.25 s move to (x, y) runs in parallel with a 2.5 s spin-and-pose sequence.
		// The spawn therefore lasts 2.5 s, and the move finishes halfway through.
		CCMoveTo move = CCMoveTo.action(1.25f, CGPoint.ccp(x, y));
		CCEaseSineIn e = CCEaseSineIn.action_2(move);

		// The three turns add up to 900° in 1.0 s, a net half turn, before the pose frame is held
		// for 1.5 s.
		CCRotateBy r01 = CCRotateBy.action(0.4f, 360f);
		CCRotateBy r02 = CCRotateBy.action(0.4f, 360f);
		CCRotateBy r03 = CCRotateBy.action(0.2f, 180f);
		CCAnimate a = CCAnimate.action(
				CCAnimation.animation("oneFramePose", 1.5f, AnimationUtil.getFrames("hiyoko-pose.png")), false);

		// playEffectPiyo02 is looked up by name on a fresh ChickActions instance, so it must stay
		// public and no-arg. The sound starts together with the pose, 1.0 s into the spin
		// sequence.
		CCCallFunc ef = CCCallFunc.action(new ChickActions(), "playEffectPiyo02");
		CCSequence just = CCSequence.actions(r01, r02, r03, CCSpawn.actions(a, ef));

		CCSpawn sp = CCSpawn.actions(e, just);
		CCDelayTime d = CCDelayTime.action_2(0.6f);
		CCCallFunc cf = CCCallFunc.action(context.getChick(), ChickActions.CHICK_FUNC_CALLBACK_AT_END_ACTION);
		CCCallFunc cf2 = CCCallFunc.action(context, ChickActions.CONTEXT_FUNC_END_EVENT_ACTION);
		// 0.6 s after the spawn, the chick's callbackAtEndAction runs, then the context's
		// endEventAction.
		return CCSequence.actions(sp, d, cf, cf2);
	}
	
	/**
	 * 横向きダブルタッチ動作
	 * @param context		コンテキスト
	 * @param x				移動位置X
	 * @param y				移動位置Y
	 * @param frontFall		前に倒れる
	 */
	public static CCAction getOverHeelsAction(ChickManagedContext context, int x, int y, boolean frontFall) {
		// Moves to (x, y) in 0.7 s with easing, then makes two hops in place of 35 and 25 px. When
		// frontFall is true, both heights are negated, so the arcs bend downward.
		CCMoveTo move = CCMoveTo.action(0.7f, CGPoint.ccp(x, y));
		CCEaseSineIn e = CCEaseSineIn.action_2(move);
		CCJumpBy a1 = CCJumpBy.action(0.6f, CGPoint.ccp(0, 0), frontFall ? -35 : 35, 1);
		CCJumpBy a2 = CCJumpBy.action(0.5f, CGPoint.ccp(0, 0), frontFall ? -25 : 25, 1);
		CCDelayTime d2 = CCDelayTime.action_2(1);
		
		CCAnimate an = CCAnimate.action(
				CCAnimation.animation("fallAndWakeup", 0.2f, AnimationUtil.getFrames(
						"hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png",
						"hiyoko-eyeclose.png", "hiyoko-surprised.png", "hiyoko-eyeclose.png", "hiyoko-surprised.png", "hiyoko-surprised.png",
						"hiyoko-surprised.png",
						"hiyoko-normal.png", "hiyoko-normal.png", "hiyoko-normal.png")), false);
		// Zero-duration rotations happen instantly: −270° at the start of the 14-frame 2.8 s
		// animation, then +90° with the 0.2 s normal frame, a net −180°.
		CCRotateBy r01 = CCRotateBy.action(0, -(360f / 4 * 3));
		CCSpawn aSpawn1 = CCSpawn.actions(an, r01);
		CCAnimate an2 = CCAnimate.action(
				CCAnimation.animation("oneFrameNormal", 0.2f, AnimationUtil.getFrames(
						"hiyoko-normal.png")), false);
		CCRotateBy r02 = CCRotateBy.action(0, 360 / 4);
		CCSpawn aSpawn2 = CCSpawn.actions(an2, r02);
		
		CCDelayTime d = CCDelayTime.action_2(0.6f);
		CCCallFunc cf = CCCallFunc.action(context.getChick(), ChickActions.CHICK_FUNC_CALLBACK_AT_END_ACTION);
		CCCallFunc cf2 = CCCallFunc.action(context, ChickActions.CONTEXT_FUNC_END_EVENT_ACTION);
		// The steps before the callbacks take 0.7 + 0.6 + 0.5 + 1 + 2.8 + 0.2 + 0.6 = 6.4 s.
		return CCSequence.actions(e, a1, a2, d2, aSpawn1, aSpawn2, d, cf ,cf2);
	}
	
	/**
	 * おこされた時
	 */
	public static CCAction getWakeupAction(ChickManagedContext context) {
		// Eleven frames at 0.2 s last 2.2 s, then endEventAction runs; the last surprised frame
		// stays shown.
		CCAnimate a = CCAnimate.action(
				CCAnimation.animation("wakeup", 0.2f, AnimationUtil.getFrames(
						"hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png", "hiyoko-surprised.png",
						"hiyoko-eyeclose.png", "hiyoko-surprised.png", "hiyoko-eyeclose.png", "hiyoko-surprised.png", "hiyoko-surprised.png",
						"hiyoko-surprised.png")), false);
		CCCallFunc cf = CCCallFunc.action(context, ChickActions.CONTEXT_FUNC_END_EVENT_ACTION);
		return CCSequence.actions(a, cf);
	}
	
	/**
	 * ねている時
	 */
	public static CCAction getSleepAction() {
		// Five frames of 0.4 s play back and forth as a 2.0 s loop until stopped.
		CCAnimation	an = CCAnimation.animation("sleep", 0.4f, AnimationUtil.getFrames("hiyoko-sleep-01.png", "hiyoko-sleep-02.png", "hiyoko-sleep-03.png", "hiyoko-sleep-02.png", "hiyoko-sleep-01.png"));
		CCAnimate a = CCAnimate.action(an,false);
		return CCRepeatForever.action(a);
	}
	
	/**
	 * 歩行時
	 */
	public static CCAction getWalkAction(int moveByX, ChickManagedContext context) {
		// Slides moveByX pixels horizontally in 0.15 s (a negative value moves left) and then
		// calls endAutoAction, one step per call.
		CCMoveBy m = CCMoveBy.action_4(0.15f, CGPoint.ccp(moveByX, 0));
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_AUTO_ACTION);
		return CCSequence.actions(m, cf);
	}
	
	/**
	 * 左こける
	 */
	public static CCAction getLeftFallAction(ChickManagedContext context) {
		// A 1 s wait, seven frames over 1.05 s, a 0.7 s hold, then endAutoAction;
		// getRightFallAction is the same with right-facing frames.
		CCDelayTime d = CCDelayTime.action_2(1);
		CCAnimation	an = CCAnimation.animation("leftFall", 0.15f, AnimationUtil.getFrames(
				"hiyoko-left-walk.png",
				"hiyoko-left-walk-eyeclose.png", "hiyoko-left-walk-eyeclose-02.png", "hiyoko-left-walk-eyeclose.png", "hiyoko-left-walk-eyeclose-02.png",
				"hiyoko-left-walk-eyeclose.png", "hiyoko-left-walk-eyeclose.png"));
		CCAnimate a = CCAnimate.action(an,false);
		CCDelayTime d2 = CCDelayTime.action_2(0.7f);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_AUTO_ACTION);
		return CCSequence.actions(d, a, d2, cf);
	}
	
	/**
	 * 右こける
	 */
	public static CCAction getRightFallAction(ChickManagedContext context) {
		CCDelayTime d = CCDelayTime.action_2(1);
		CCAnimation	an = CCAnimation.animation("rightFall", 0.15f, AnimationUtil.getFrames(
				"hiyoko-right-walk.png",
				"hiyoko-right-walk-eyeclose.png", "hiyoko-right-walk-eyeclose-02.png", "hiyoko-right-walk-eyeclose.png", "hiyoko-right-walk-eyeclose-02.png",
				"hiyoko-right-walk-eyeclose.png", "hiyoko-right-walk-eyeclose.png"));
		CCAnimate a = CCAnimate.action(an,false);
		CCDelayTime d2 = CCDelayTime.action_2(0.7f);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_AUTO_ACTION);
		return CCSequence.actions(d, a, d2, cf);
	}
	
	/**
	 * 左除き
	 */
	public static CCAction getLeftPeepAction(ChickManagedContext context) {
		// The offset is half the normal sprite's width plus 7 px. The int cast truncates before
		// the integer division, so a 64 px or 65 px wide sprite both give 39.
		CCSprite sprite = context.getSprite("hiyoko-normal.png");
		int hiyokoR = (int)sprite.getContentSize().width / 2 + 7;
		
		// Waits 3 s, slides left over 3 s, stays 5 s, returns in 0.35 s, waits 3 s and calls
		// endAutoAction: 14.35 s with no net movement.
		CCDelayTime w = CCDelayTime.action_2(3);
		CCMoveBy m2 = CCMoveBy.action_4(3, CGPoint.ccp(- hiyokoR, 0));
		CCDelayTime w2 = CCDelayTime.action_2(5);
		CCMoveBy m3 = CCMoveBy.action_4(0.35f, CGPoint.ccp(+ hiyokoR, 0));
		CCDelayTime w3 = CCDelayTime.action_2(3);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_AUTO_ACTION);
		return CCSequence.actions(w, m2, w2, m3, w3, cf);
	}
	
	/**
	 * 右除き
	 */
	public static CCAction getRightPeepAction(ChickManagedContext context) {
		CCSprite sprite = context.getSprite("hiyoko-normal.png");
		// Same as the left peep but to the right, with a 10 px margin instead of 7.
		int hiyokoR = (int)sprite.getContentSize().width / 2 + 10;
		
		CCDelayTime w = CCDelayTime.action_2(3);
		CCMoveBy m2 = CCMoveBy.action_4(3, CGPoint.ccp(+ hiyokoR, 0));
		CCDelayTime w2 = CCDelayTime.action_2(5);
		CCMoveBy m3 = CCMoveBy.action_4(0.35f, CGPoint.ccp(- hiyokoR, 0));
		CCDelayTime w3 = CCDelayTime.action_2(3);
		CCCallFunc cf = CCCallFunc.action(context, CONTEXT_FUNC_END_AUTO_ACTION);
		return CCSequence.actions(w, m2, w2, m3, w3, cf);
	}
	
    // ぴよ音開始
	public void playEffectPiyo02() {
		// Invoked by name through CCCallFunc from the landing action, which is why it is an
		// instance method in an otherwise static class.
		Sounds.get().playEffect(R.raw.piyo02);
    }
}
