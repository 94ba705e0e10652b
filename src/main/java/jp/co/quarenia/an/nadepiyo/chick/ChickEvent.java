/*
 * Holds one pending input event for the chick: a ChickEventType plus the touched location, where
 * NONE means no event. existsEvent, offEvent and the tap helpers read or reset that pair.
 */
package jp.co.quarenia.an.nadepiyo.chick;

import java.io.Serializable;

import org.cocos2d.types.CGPoint;

/**
 * ひよこのイベント点
 */
public class ChickEvent implements Serializable {
	/**
	 * イベントタイプ列挙体
	 *
	 */
	public enum ChickEventType {
		PAT,
		SINGLE_TAP,
		CHICK_SINGLE_TAP,
		DOUBLE_TAP,
		CHICK_DOUBLE_TAP,
		CHICK_MULTI_TOUCH,
		CHICK_RELEASE,
		SHAKE,
		OVER_HEELS,
		LONG_TOUCH_ONE_QUARTER_SECOND,
		NONE
	}
	
	/**
	 * Starts as NONE, so existsEvent is false until another type is set.
	 */
	private ChickEventType eventType = ChickEventType.NONE;
	private CGPoint location = CGPoint.ccp(0, 0);
	
	/**
	 * @return イベントタイプ
	 */
	public ChickEventType getEventType() {
		return eventType;
	}
	/**
	 * @param eventType イベントタイプ
	 */
	public void setEventType(ChickEventType eventType) {
		this.eventType = eventType;
	}
	/**
	 * @return 触れた場所(x, y)
	 */
	public CGPoint getLocation() {
		return location;
	}
	/**
	 * @param location 触れた場所
	 */
	public void setLocation(CGPoint location) {
		this.location = location;
	}
	
	/**
	 * イベントが存在するか.
	 * イベントタイプが NONE のときに false.それ以外は true
	 * @return true:イベントは存在する、false:イベントは存在しない
	 */
	public boolean existsEvent() {
		return eventType != ChickEventType.NONE;
	}
	/**
	 * イベントを消す（無効にする）.<br/>
	 * イベントタイプが NONE となります.<br/>
	 * また、触れた場所も初期化されます.<br/>
	 */
	public void offEvent() {
		// Zeroes the stored CGPoint in place, so a point passed to setLocation or obtained from
		// getLocation is changed as well.
		this.eventType = ChickEventType.NONE;
		this.location.x = 0;
		this.location.y = 0;
	}
	
	/**
	 * Counts both the plain and the CHICK_ variants of single and double taps.
	 */
	public boolean isTap() {
		return (isSingleTap() || isDoubleTap());
	}
	public boolean isSingleTap() {
		return (eventType == ChickEventType.SINGLE_TAP||eventType == ChickEventType.CHICK_SINGLE_TAP);
	}
	public boolean isDoubleTap() {
		return (eventType == ChickEventType.DOUBLE_TAP ||eventType == ChickEventType.CHICK_DOUBLE_TAP);
	}
}
