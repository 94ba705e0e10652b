/*
 * Handles the peeking state: auto actions lean the sprite to peek from one side, and a double tap
 * whose location passes the chick check sends it walking to that spot. Taps flow from touchesEnded
 * into the TapSensor, back through setSingleTapEvent or setDoubleTapEvent, and into the context's
 * event that runEventAction reads.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import android.view.MotionEvent;

import jp.co.quarenia.an.nadepiyo.chick.ChickActions;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent.ChickEventType;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor;
import jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor.TapSensorDelegate;
import jp.co.quarenia.an.nadepiyo.util.Randoms;
import jp.co.quarenia.an.nadepiyo.util.TouchesUtil;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 覗き見しているヒヨコ
 */
public class PeepChick extends AbstractChick implements TapSensorDelegate{
		
	private TapSensor tapSensor;
	
	public PeepChick() {
		// The tap sensor takes its handler from the context's SensorHandlers and reports taps back
		// to this object.
		tapSensor = new TapSensor(
								getContext().getSensorHandlers().getHandler(TapSensor.class), this);
	}
	
	@Override
	public CCSprite runEventAction(){
		
		final ChickManagedContext context = getContext();
		// クリックイベントを取得し、イベント別にアクションを開始
		final ChickEvent event = context.getChickEvent();
		
		// のぞきみアクション
		if(event.getEventType() == ChickEventType.DOUBLE_TAP 
		   // 自分の位置がダブルタップされた場合
		&& TouchesUtil.isTouchYOnChick(event.getLocation(), "hiyoko-normal.png", context)){
			context.replaceChick(new WalkChick(event.getLocation()));
		}
		
		// Returns null in every path, since the only reaction is a state change.
		return null;
	}
	
	@Override
	public CCSprite runAutoAction(){
		final ChickManagedContext context = getContext();
		CCSprite chick = null;
		// When the roll misses, no action runs and null is returned.
		if(Randoms.get().isHitFrom(2)){
			
			// 画面中央から「右」の場合は左覗き、「左」の場合は右覗き
			final int limitPx    = (int)CCDirector.sharedDirector().displaySize().width;
			// With display width 480, a chick at x 300 is on the right half, so it peeks left with
			// rotation -40; at x 100 it peeks right with rotation 40.
			if(context.getPosition().x >= limitPx/2){
				final CCAction action = ChickActions.getLeftPeepAction(context);
				chick = getSpriteAndRunAction("hiyoko-normal.png", action , ActionType.AUTO );
				chick.setRotation(-40);
			}
			else{
				final CCAction action = ChickActions.getRightPeepAction(context);
				chick = getSpriteAndRunAction("hiyoko-normal.png", action , ActionType.AUTO );
				chick.setRotation(40);
			}
		}
		return chick;
	}
	
	@Override
	public void touchesEnded(MotionEvent event) {
		// タップの受け取り
		final CGPoint location =  CGPoint.ccp(event.getX(),event.getY());
		// Only releases are observed here, so there is no long-touch or pat handling in this
		// state.
		tapSensor.setTapEvent(location); 
	}
	
	// ---------------- タッチセンサー インターフェース -----------------------
	
	@Override
	public void setSingleTapEvent(CGPoint location) {
		TouchesUtil.setSingleTapEvent(getContext(), location);
	}

	@Override
	public void setDoubleTapEvent(CGPoint location) {
		TouchesUtil.setDoubleTapEvent(getContext(), location);
	}
}
