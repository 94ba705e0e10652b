/*
 * Runs the chick's ordinary idle state. Touch callbacks and accelerometer readings write an event
 * type into the shared ChickEvent held by the ChickManagedContext, and runEventAction later reads
 * that event to play a sprite action and sound, or hands control to another state through
 * replaceChick. runAutoAction picks one of two idle animations, and updateState uses two
 * timestamps to start random moves to walking, dozing or walking off screen. The tap sensor and
 * the long-touch sensor are built in init and report back through setSingleTapEvent,
 * setDoubleTapEvent and detection.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import android.view.MotionEvent;

import java.util.Date;

import jp.co.quarenia.an.nadepiyo.R;
import jp.co.quarenia.an.nadepiyo.Sounds;
import jp.co.quarenia.an.nadepiyo.chick.ChickActions;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent.ChickEventType;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.chick.impl.TiltChick.TiltDirectionType;
import jp.co.quarenia.an.nadepiyo.motion.Accelerometer;
import jp.co.quarenia.an.nadepiyo.motion.sensor.LongTouchSensor;
import jp.co.quarenia.an.nadepiyo.motion.sensor.LongTouchSensor.LongTouchSensorDelegate;
import jp.co.quarenia.an.nadepiyo.motion.sensor.SensorHandlers;
import jp.co.quarenia.an.nadepiyo.motion.sensor.ShakeSensor.ShakeType;
import jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor;
import jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor.TapSensorDelegate;
import jp.co.quarenia.an.nadepiyo.util.Randoms;
import jp.co.quarenia.an.nadepiyo.util.TouchesUtil;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 通常状態のヒヨコ
 */
@Accelerometer(enabled=true)
public class NormalChick extends AbstractChick implements TapSensorDelegate ,LongTouchSensorDelegate{
	
	private LongTouchSensor longTouchSensor;
	private TapSensor tapSensor;
	/**
	 * Set when this state object is created and never reassigned, so leavingTime in updateState
	 * counts whole seconds spent in this state.
	 */
	private Date leaveStartDate = new Date();
	/**
	 * Reset only by the default branch of the random roll, which holds off the next roll until
	 * normalTime reaches six seconds again.
	 */
	private Date repertNormalDate = new Date();
	
	/**
	 * Counts touchesMoved calls since the touch began or since the last pat check, so that a pat
	 * needs sustained stroking rather than one move.
	 */
	private int movedCount;
	
	public NormalChick() {
		init();
	}
	
	public NormalChick(final ChickManagedContext context){
		super(context);
		init();
	}
	
	/**
	 * Called from both constructors so the sensors exist before any touch callback arrives; each
	 * sensor gets its own handler from the context's SensorHandlers.
	 */
	private void init(){
		// 各種センサー設定
	    final SensorHandlers handlers = getContext().getSensorHandlers();
	    // タップセンサー
	    tapSensor = new TapSensor(handlers.getHandler(TapSensor.class), this);
	    
	    // 長押しセンサー（0.25秒）
	    longTouchSensor = new LongTouchSensor(handlers.getHandler(LongTouchSensor.class) , 0.25f , this);
	}
	
	@Override
	public CCSprite runEventAction(){
		
		final ChickManagedContext context = getContext();
		// クリックイベントを取得し、イベント別にアクションを開始
		final ChickEvent event = context.getChickEvent();
		CCSprite chick = null;
		// Returns null when the event only switches state (double tap, multi-touch, long touch) or
		// has no case here.
		switch(event.getEventType()){
			case PAT:{
				// 撫でられた場合
				final CCAction action = ChickActions.getRejoiceAction(context);
				chick = getSpriteAndRunAction("hiyoko-rejoice-01.png", action , ActionType.EVENT );
				
				// なでられた音声をならす
				Sounds.get().playEffect(R.raw.piyo02);
				break;
			}
			case DOUBLE_TAP:{
				// The walk starts only if the tap location passes the Y check against the normal
				// sprite, and the tap location becomes the walk target.
				if(TouchesUtil.isTouchYOnChick(event.getLocation(), "hiyoko-normal.png", context)){
					// 移動状態へ
					context.replaceChick(new WalkChick(event.getLocation()));
				}
				break;
			}
			case CHICK_DOUBLE_TAP:{
				// ダブルタップによる怒りアクションへ遷移
				final CCAction action = ChickActions.getAngryAction(context);
				chick = getSpriteAndRunAction("hiyoko-angry.png", action , ActionType.EVENT );
				Sounds.get().playEffect(R.raw.piyo01);
				break;
			}
			case CHICK_MULTI_TOUCH:
			case LONG_TOUCH_ONE_QUARTER_SECOND:{
				// マルチタッチまたは長押しで持ち上げ状態へ遷移
				LiftedChick liftedChick = null;
				// A long touch passes true to LiftedChick, while a multi-touch uses the
				// no-argument constructor.
				if(event.getEventType() == ChickEventType.LONG_TOUCH_ONE_QUARTER_SECOND){
					liftedChick = new LiftedChick(true);	
				}	
				else{
					liftedChick = new LiftedChick();
				}
				context.replaceChick(liftedChick);
				Sounds.get().playEffect(R.raw.piyo03);
				break;
			}
			case SHAKE : {
				// 振った場合
				final CCAction action = ChickActions.getGuruguruAction(context);
				chick = getSpriteAndRunAction("hiyoko-guruguru.png", action , ActionType.EVENT );
				Sounds.get().playEffect(R.raw.piyo03);
				
				break;
			}
			case OVER_HEELS:{
				// 画面の上から振り落とす
				final int limitPy  = (int)CCDirector.sharedDirector().displaySize().height;
				final int originX  = (int)context.getPosition().x;
				// Places the sprite's centre half its height below the top edge, so the drop
				// starts with the sprite flush to the top; for example a display height of 800 and
				// sprite height of 100 give originY 750.
				final int originY = (int)(limitPy - context.getSprite("hiyoko-normal.png").getContentSize().height/2);
				// 一定の確率でくるくる登場のアニメ
				if(Randoms.get().isHitFrom(2)){
					final CCAction action = ChickActions.getKurukuruLandingAction(context,originX , originY);
					chick =  getSpriteAndRunAction("hiyoko-normal.png", action , ActionType.EVENT );
				}
				else{
					final CCAction action = ChickActions.getOverHeelsAction(context,originX ,originY , true);
					chick = getSpriteAndRunAction("hiyoko-surprised.png", action , ActionType.EVENT );
					
					Sounds.get().playEffect(R.raw.piyo01);
				}
				// The new state receives the current y, which it keeps as the landing height for
				// its own drop and for its end-of-action move.
				context.replaceChick(new OverHeelsChick((int)context.getPosition().y));
				break;
			}
		}
		return chick;
	}
	
	@Override
	public CCSprite runAutoAction(){
		
		final ChickManagedContext context = getContext();
		CCSprite chick = null;
		if(Randoms.get().isHitFrom(3)){
			final CCAction action = ChickActions.getMogumoguAction(context);
			chick =  getSpriteAndRunAction("hiyoko-normal.png", action , ActionType.AUTO );
		}
		else{
			final CCAction action = ChickActions.getPatipatiAction(context);
			chick = getSpriteAndRunAction("hiyoko-normal.png", action , ActionType.AUTO );
		}
		return chick;
	}

	@Override
	public void updateState(){
		final ChickManagedContext context = getContext();
		final Date now = new Date();
		// Integer division truncates to whole seconds, so every call during a qualifying second
		// passes the modulus test below, not just the first.
		long leavingTime = (now.getTime() - leaveStartDate.getTime())/1000;
		
		long normalTime  = (now.getTime() - repertNormalDate.getTime())/1000; 

		
		// Rolls only at leavingTime 7, 14, 21 and so on, and only once six seconds have passed
		// since the last default roll; for example at leavingTime 14 with normalTime 14 a roll
		// happens.
		if(normalTime >= 6 && leavingTime != 0 && leavingTime%7 == 0){
			// 通常は７秒周期で処理
			
			switch(Randoms.get().value(9)){
			case 0:
			case 1:{
				// 歩き回る
				context.replaceChick(new WalkChick());
				break;
			}
			case 2:
			case 3:
			case 4:{
				// 居眠り状態へ遷移
				if(leavingTime >= 14){
					context.replaceChick(new DrowsilyChick());	
				}
				break;
			}
			case 5:{
				// はみ出るやつ
				final int limitX  = (int)CCDirector.sharedDirector().displaySize().width;
				final int width  = (int)context.getSprite("hiyoko-normal.png").getContentSize().width;
				final CGPoint goalPos = new CGPoint();
				// The goal lies beyond the edge on the chick's own half of the screen; with width
				// 480 and sprite width 100, a chick at x 300 aims for 545 and one at x 100 aims
				// for -65.
				goalPos.x = (context.getPosition().x >= limitX/2)?
						  limitX + (width/2 +15)
						: 0 -(width/2 + 15);
				goalPos.y = context.getPosition().y;
				
				context.replaceChick(new WalkChick(goalPos , WalkChick.ChickWalkMode.NORMAL , true));
				break;
			}
			default:{
				repertNormalDate = new Date();
				break;
				}	
			}
		}
	}
	
	
	
	@Override
	public void touchesBegan(final MotionEvent event) {   
		// The long-touch timer starts only when the touch lands on the chick, so long presses
		// elsewhere never lift it.
		movedCount=0;
		if(TouchesUtil.isTouchChick(CGPoint.ccp(event.getX(),event.getY()),"hiyoko-normal.png", getContext())){
			longTouchSensor.start();
		}
	}


	@Override
	public void touchesMoved(MotionEvent event) {
		// 移動したら長押しを解除（マルチタッチも含む）
		final ChickManagedContext context = getContext();
		final ChickEvent chickEvent = context.getChickEvent();
		
		// Two pointers on the chick win over the pat check; otherwise the counter climbs from 0 to
		// 11 and the pat test runs on every twelfth move event.
		if(event.getPointerCount()==2 &&
			// マルチタッチ判定
		   TouchesUtil.isMultiTouchChick(event , "hiyoko-normal.png" , context)){
			chickEvent.setEventType(ChickEventType.CHICK_MULTI_TOUCH);
		}
		else if(movedCount > 10){
			// タッチ座標に一定回数以上反応したら撫でる判定
			if(TouchesUtil.isTouchChick(CGPoint.ccp(event.getX(),event.getY()),"hiyoko-normal.png", context)){
				chickEvent.setEventType(ChickEventType.PAT);
			}
			movedCount=0;
		}
		else{
			movedCount++;
		}
		// Any move cancels the long touch, so lifting needs the finger to stay still for the full
		// 0.25 seconds.
		longTouchSensor.cancel();
	}
	
	
	
	@Override
	public void touchesEnded(final MotionEvent event) {
		final CGPoint location =  CGPoint.ccp(event.getX(),event.getY());
		// Every release goes to the tap sensor, which decides single or double tap and calls back
		// into setSingleTapEvent or setDoubleTapEvent.
		tapSensor.setTapEvent(location); 
		
		// 長押し終わり
		longTouchSensor.cancel();
	}
	

	
	

	
	@Override
	public void detection(float rate) {
		final ChickManagedContext context = getContext();
		// The rate argument is ignored; this only records the event for runEventAction to act on.
		context.getChickEvent().setEventType(ChickEventType.LONG_TOUCH_ONE_QUARTER_SECOND);
	}
	
	
	
	//------------ TapSensorDelegate インターフェース実装  ------------
	
	@Override
	public void setSingleTapEvent(final CGPoint location) {
		
		TouchesUtil.setSingleTapEvent(getContext(), location);
	}
	
	

	@Override
	public void setDoubleTapEvent(final CGPoint location) {
		TouchesUtil.setDoubleTapEvent(getContext(), location);
	}
	
	
	@Override
	public void accelerometerChanged(float accelX, float accelY, float accelZ) {
		final ChickManagedContext context = getContext();
		
		// イベント監視
		final ShakeType type  = getShakeSensor().getShakeType(accelX, accelY, accelZ);
		// Shake and fall only record events for runEventAction, whereas tilts switch state at once
		// with a sound; other shake types are ignored.
		switch(type){		
		case FIVE_MORE_SHAKE:{
			// シェイクイベント
			context.getChickEvent().setEventType(ChickEventType.SHAKE);
			break;
		}
		case FALL:{
			// おっことしイベント
			context.getChickEvent().setEventType(ChickEventType.OVER_HEELS);
			break;
		}	
		case RIGHT_TILT:{
			// 右に傾いてる
			context.replaceChick(new TiltChick(TiltDirectionType.RIGHT ));
			Sounds.get().playEffect(R.raw.piyo03);
			break;
		}	
		case LEFT_TILT:{
			// 左に傾いてる
			context.replaceChick(new TiltChick(TiltDirectionType.LEFT ));
			Sounds.get().playEffect(R.raw.piyo03);
			break;
		}
		}
	}
	
	
	
	@Override
	public void callbackAtEndAction() {
		final ChickManagedContext context = getContext();
		// 落とされたヒヨコアクション終了時のみ、コールバック内で呼ばれる想定
		if(context.getChick() instanceof OverHeelsChick){
			
			final CGPoint position = context.getPosition();
			final CCSprite sprite = context.getSprite("hiyoko-normal.png");
			final int originY = (int)(sprite.getContentSize().height/2);
			context.moveTo((int)position.x, originY);
		}
	}


}
