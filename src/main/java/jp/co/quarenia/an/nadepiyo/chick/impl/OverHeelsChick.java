/*
 * Handles the upside-down state entered after the chick is dropped from the top of the screen. It
 * keeps the y it was created with, and when the accelerometer's y reading falls in a narrow band
 * it records OVER_HEELS; runEventAction then plays a drop toward that y, flips the sprite 180
 * degrees and hands control back to a new NormalChick. Its auto actions reuse the idle animations,
 * also rotated 180 degrees.
 */
package jp.co.quarenia.an.nadepiyo.chick.impl;

import jp.co.quarenia.an.nadepiyo.R;
import jp.co.quarenia.an.nadepiyo.Sounds;
import jp.co.quarenia.an.nadepiyo.chick.ChickActions;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent;
import jp.co.quarenia.an.nadepiyo.chick.ChickEvent.ChickEventType;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.motion.Accelerometer;
import jp.co.quarenia.an.nadepiyo.util.Randoms;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * かかとでおとされた状態
 */
@Accelerometer(enabled=true)
public class OverHeelsChick extends AbstractChick {

	/**
	 * Landing height passed in by NormalChick, used both for the drop animation and for the final
	 * position in callbackAtEndAction.
	 */
	private int originalPointY;
	
	public OverHeelsChick(final int originalPointY){
		this.originalPointY = originalPointY;
	}

	@Override
	public CCSprite runEventAction(){
		
		final ChickManagedContext context = getContext();
		// クリックイベントを取得し、イベント別にアクションを開始
		final ChickEvent event = context.getChickEvent();
		CCSprite chick = null;
		
		switch(event.getEventType()){
			case OVER_HEELS:{
				// 一定の確率でくるくる登場のアニメ
				 final int originX    = (int)context.getPosition().x;
				if(Randoms.get().isHitFrom(2)){
					final CCAction action = ChickActions.getKurukuruLandingAction(context,originX ,originalPointY);
					chick = getSpriteAndRunAction("hiyoko-normal.png", action , ActionType.EVENT );
				}
				else{
					final CCAction action = ChickActions.getOverHeelsAction(context,originX ,originalPointY ,false);
					chick = getSpriteAndRunAction("hiyoko-surprised.png", action , ActionType.EVENT );
					
					Sounds.get().playEffect(R.raw.piyo01);
				}
				// The rotation is applied after the action starts, to the sprite that either
				// branch returned.
				chick.setRotation(180);
				context.replaceChick(new NormalChick());
				break;
			}
		}
		return chick;
	}

	@Override
	public CCSprite runAutoAction(){
		// 逆さまのまま自動アクション
		final ChickManagedContext context = getContext();
		CCSprite chick = null;
		if(Randoms.get().isHitFrom(3)){
			final CCAction action = ChickActions.getMogumoguAction(context);
			chick = getSpriteAndRunAction("hiyoko-normal.png", action , ActionType.AUTO );
		}
		else{
			final CCAction action = ChickActions.getPatipatiAction(context);
			chick = getSpriteAndRunAction("hiyoko-normal.png", action , ActionType.AUTO );
		}
		chick.setRotation(180);
		return chick;
	}
	
	@Override
	public void accelerometerChanged(float accelX, float accelY, float accelZ) {

		// イベント監視
		if(accelY > 9.5f && accelY < 10.3f){
			getContext().getChickEvent().setEventType(ChickEventType.OVER_HEELS);
		}
	}
	
	@Override
	public void callbackAtEndAction() {
		// 落とされたヒヨコアクション終了時のみ、コールバック内で呼ばれる想定
		final ChickManagedContext context = getContext();
		final CGPoint position = context.getPosition();
		// Unlike the normal state's callback, this moves unconditionally to the stored height.
		context.moveTo((int)position.x, originalPointY);
	}
	
	

}
