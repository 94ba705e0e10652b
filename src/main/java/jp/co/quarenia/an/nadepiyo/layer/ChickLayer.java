/*
 * Hosts the chick sprite and an on-screen clock on one layer, and passes touch and tilt input to
 * the chick held by a shared context. Every frame, handleAction runs a pending event action, or an
 * automatic one when no action is running, and swaps in whatever sprite the chick returns under a
 * fixed tag. updateState refreshes the chick's state and whether tilt input is on. Input is
 * dropped while an event is pending or its action runs. Once a second, TimeClock redraws the
 * clock, which draws into this layer.
 */
package jp.co.quarenia.an.nadepiyo.layer;

import android.view.MotionEvent;

import java.util.Calendar;

import jp.co.quarenia.an.nadepiyo.chick.Chick;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContextFactory;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class ChickLayer extends CCLayer {

	private ChickManagedContext context;

	private CGPoint beganPoint;
	
	/**
	 * Tag 0 names the chick sprite and tags 3–7 name the clock's digits and colon. Values 1 and 2
	 * are z-orders that put the clock behind the chick.
	 */
	private static final int CHICK_SPRITE = 0;
	private static final int CHICK_LAYER_Z_INDEX_TIME_CLOCK = 1;
	private static final int CHICK_LAYER_Z_INDEX_CHICK = 2;
	private static final int HOUR_TENS_PLACE_SPRITE = 3;
	private static final int HOUR_ONES_PLACE_SPRITE = 4;
	private static final int COLON_SPRITE = 5;
	private static final int MINUTE_TENS_PLACE_SPRITE = 6;
	private static final int MINUTE_ONES_PLACE_SPRITE = 7;
	
	private TimeClock timeClock;
	
	public ChickLayer() {
		
		this.beganPoint = new CGPoint();
		this.context = ChickManagedContextFactory.get().getContext();

		this.setIsTouchEnabled(true);
		this.setIsAccelerometerEnabled(context.getChick().isAccelerometerEnabled());

		// 画像を乗っける
		CCSprite sprite = context.getSprite("hiyoko-normal.png");
		addChild(sprite, CHICK_LAYER_Z_INDEX_CHICK, CHICK_SPRITE);
		
		// 時計の初期化
		TimeClock timeClock = new TimeClock();
		timeClock.setHourTensPlaceTag(HOUR_TENS_PLACE_SPRITE);
		timeClock.setHourOnesPlaceTag(HOUR_ONES_PLACE_SPRITE);
		timeClock.setColonTag(COLON_SPRITE);
		timeClock.setMinuteTensPlaceTag(MINUTE_TENS_PLACE_SPRITE);
		timeClock.setMinuteOnesPlaceTag(MINUTE_ONES_PLACE_SPRITE);
		timeClock.setZ(CHICK_LAYER_Z_INDEX_TIME_CLOCK);
		timeClock.setTargetNode(this);
		// Seeding the current hour and minute lets initialize draw the digits at once. After that,
		// observeClock redraws only the digits that change.
		Calendar calendar = Calendar.getInstance();
		timeClock.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timeClock.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timeClock.initialize();
		this.timeClock = timeClock;
		
		// ヒヨコの行動処理はここで行う
		schedule("handleAction");
		// 現在ステートの更新
		schedule("updateState");
		// 時計
		schedule("observeClock", 1.0f);
		
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if (!context.getChickEvent().existsEvent() && !context.inEventAction()) {
			context.getChick().touchesBegan(event);
		}
		// 現在位置を保持
		beganPoint.set(event.getX(), event.getY());
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// 現在位置と開始位置を計算してヒヨコの行動とする
		if (!context.getChickEvent().existsEvent() && !context.inEventAction()) {
			float x = event.getX();
			float y = event.getY();	
			// 開始位置から一定以上動いた場合のみ実行する
			if (beganPoint.x > x + 20 || beganPoint.x < x - 20
					|| beganPoint.y > y + 20 || beganPoint.y < y - 20) {
				context.getChick().touchesMoved(event);
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (!context.getChickEvent().existsEvent() && !context.inEventAction()) {
			context.getChick().touchesEnded(event);
		}
		return true;
	}
	
	@Override
	public void ccAccelerometerChanged(float accelX, float accelY, float accelZ) {
		if (!context.getChickEvent().existsEvent() && !context.inEventAction()) {
			context.getChick().accelerometerChanged(accelX, accelY, accelZ);
		}
	}
	
	public void handleAction(float dt) {
		
		// 最初にイベントが発生したかを確認
		if (context.getChickEvent().existsEvent()) {
			handleEventAction();
			// The event flag is cleared after its action starts, so each event runs once. The
			// automatic action can still start in the same frame if the context reports no action
			// in progress.
			context.getChickEvent().offEvent();
		}
		// アクションが終わっているか
		if (!context.inAction()) {
			handleAutoAction();
		}
	}
	
	protected void handleEventAction() {
		CCSprite sprite = context.getChick().runEventAction();
		if (sprite != null) {
			changeChickSprite(sprite);
		}
	}
	
	protected void handleAutoAction() {
		CCSprite sprite = context.getChick().runAutoAction();
		if (sprite != null) {
			changeChickSprite(sprite);
		}
	}
	
	protected void changeChickSprite(CCSprite chickSprite) {
		// Removing by tag before re-adding keeps exactly one chick sprite under tag 0. Passing
		// false skips cleanup of the removed node.
		removeChildByTag(CHICK_SPRITE, false);
		addChild(chickSprite, CHICK_LAYER_Z_INDEX_CHICK, CHICK_SPRITE);
    }
	
	
	public void updateState(float dt) {
		Chick chick = context.getChick();
		setIsAccelerometerEnabled(chick.isAccelerometerEnabled());
		chick.updateState();
	}

	/**
	 * 時計の更新を行う
	 */
	public void observeClock(float dt) {
		timeClock.observeClock();
	}

	/**
	 * 時計のフェードイン処理を行う
	 */
	public void visualizeClock() {
		// The digits are redrawn first because observeClock is unscheduled while the clock is
		// hidden. The one-second timer then resumes before the fade-in starts.
		observeClock(0.0f);
		schedule("observeClock", 1.0f);
		timeClock.visualizeClock();
	}
	
	/**
	 * 時計のフェードアウト処理を行う
	 */
	public void unvisualizeClock() {
		unschedule("observeClock");
		timeClock.unvisualizeClock();
	}
	
}
