/*
 * Contract for a chick: touch and accelerometer delegates, sprite-returning auto and event
 * actions, state update, and an end-of-action callback.
 */
package jp.co.quarenia.an.nadepiyo.chick;

import java.io.Serializable;

import jp.co.quarenia.an.nadepiyo.motion.AccelerometerDelegate;
import jp.co.quarenia.an.nadepiyo.motion.TouchesDelegate;

import org.cocos2d.nodes.CCSprite;

public interface Chick extends Serializable, TouchesDelegate, AccelerometerDelegate {
	public CCSprite runAutoAction();
	public CCSprite runEventAction();
	public void updateState();
	public boolean isAccelerometerEnabled();
	
	/**
	 * ChickActions invokes this by name through CCCallFunc, so it must stay public and take no
	 * arguments.
	 */
	public void callbackAtEndAction();
}
