/*
 * Checks the sensor classes on their own, without the activity: how ShakeSensor classifies
 * accelerometer readings, how TapSensor times single and double taps, and how LongTouchSensor
 * fires after a delay. The test class is itself the delegate for both touch sensors and records
 * each callback as a string in heard, so tests assert on its size and contents. The handler runs
 * on the main looper, which GameTestBase.idle advances. Each timed test ends by giving a sensor a
 * delegate that only a weak reference holds, checks that it can be collected, and then keeps using
 * the sensor.
 */
package jp.co.quarenia.an.nadepiyo;

import static jp.co.quarenia.an.nadepiyo.GameTestBase.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.an.nadepiyo.motion.sensor.LongTouchSensor;
import jp.co.quarenia.an.nadepiyo.motion.sensor.ShakeSensor;
import jp.co.quarenia.an.nadepiyo.motion.sensor.ShakeSensor.ShakeType;
import jp.co.quarenia.an.nadepiyo.motion.sensor.TapSensor;

import org.cocos2d.types.CGPoint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules by which shakes, taps and long touches are told. */
@RunWith(RobolectricTestRunner.class)
public class SensorRulesTest implements TapSensor.TapSensorDelegate, LongTouchSensor.LongTouchSensorDelegate {
	private final List<String> heard = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void setSingleTapEvent(CGPoint point) {
		heard.add("single " + point);
	}

	@Override
	public void setDoubleTapEvent(CGPoint point) {
		heard.add("double " + point);
	}

	@Override
	public void detection(float time) {
		heard.add("long " + time);
	}

	/** Lets the collector take a delegate that nothing holds any more, as a replaced chick. */
	private static void collect(WeakReference<?> delegate) {
		for (int i = 0; delegate.get() != null && i < 50; i++) {
			System.gc();
		}
		assertNull(delegate.get());
	}

	@Test
	public void fiveSwingsOnOneAxisAreAShakeAndOutrankAFall() {
		ShakeSensor sensor = new ShakeSensor();
		for (int i = 0; i < 4; i++) {
			// Four alternating swings of 5 on z give nothing yet; the fifth is reported as a shake
			// even though y also reads as a fall.
			assertEquals(ShakeType.NONE, sensor.getShakeType(0, 0, i % 2 == 0 ? -5 : 5));
		}
		assertEquals(ShakeType.FIVE_MORE_SHAKE, sensor.getShakeType(0, -9.8f, -5));
		// A swing of 4 or less is no swing.
		for (int i = 0; i < 5; i++) {
			assertEquals(ShakeType.NONE, sensor.getShakeType(i % 2 == 0 ? -4 : 4, 0, 0));
		}
	}

	@Test
	public void fallAndTiltRangesAreInclusiveAndTheFallWins() {
		ShakeSensor sensor = new ShakeSensor();
		// The limits are included: -9.5 and -10.3 count as falls while -9.4 and -10.4 do not, and
		// tilts run from 6 to 8 in either direction.
		assertEquals(ShakeType.FALL, sensor.getShakeType(0, -9.5f, 0));
		assertEquals(ShakeType.FALL, sensor.getShakeType(0, -10.3f, 0));
		assertEquals(ShakeType.NONE, sensor.getShakeType(0, -9.4f, 0));
		assertEquals(ShakeType.NONE, sensor.getShakeType(0, -10.4f, 0));
		assertEquals(ShakeType.RIGHT_TILT, sensor.getShakeType(-6, 0, 0));
		assertEquals(ShakeType.RIGHT_TILT, sensor.getShakeType(-8, 0, 0));
		assertEquals(ShakeType.NONE, sensor.getShakeType(-8.1f, 0, 0));
		assertEquals(ShakeType.LEFT_TILT, sensor.getShakeType(6, 0, 0));
		assertEquals(ShakeType.LEFT_TILT, sensor.getShakeType(8, 0, 0));
		assertEquals(ShakeType.NONE, sensor.getShakeType(5.9f, 0, 0));
		assertEquals(ShakeType.FALL, sensor.getShakeType(-7, -9.8f, 0));
	}

	@Test
	public void aTapIsSingleAfter250msAndDoubleWithin() {
		TapSensor sensor = new TapSensor(handler, this);
		// The single tap is reported exactly 250 ms after the tap, not at 249 ms.
		sensor.setTapEvent(CGPoint.ccp(1, 1));
		idle(249);
		assertEquals(0, heard.size());
		idle(1);
		assertEquals("single (1.0, 1.0)", heard.get(0));

		// A second tap 200 ms after the first makes one double tap at the second point, and no
		// single tap is reported for either.
		sensor.setTapEvent(CGPoint.ccp(2, 2));
		idle(200);
		sensor.setTapEvent(CGPoint.ccp(3, 3));
		idle(500);
		assertEquals(2, heard.size());
		assertEquals("double (3.0, 3.0)", heard.get(1));

		WeakReference<TapSensor.TapSensorDelegate> gone = new WeakReference<TapSensor.TapSensorDelegate>(new SensorRulesTest());
		TapSensor orphan = new TapSensor(handler, gone.get());
		orphan.setTapEvent(CGPoint.ccp(4, 4));
		collect(gone);
		idle(250);
		orphan.setTapEvent(CGPoint.ccp(5, 5));
		orphan.setTapEvent(CGPoint.ccp(6, 6));
		assertEquals(2, heard.size());
	}

	@Test
	public void aLongTouchFiresAfterItsTimeUnlessCancelled() {
		// The time is given in seconds: 0.25 fires at 250 ms and passes 0.25 to detection.
		LongTouchSensor sensor = new LongTouchSensor(handler, 0.25f, this);
		sensor.start();
		idle(249);
		assertEquals(0, heard.size());
		idle(1);
		assertEquals("long 0.25", heard.get(0));

		sensor.start();
		idle(200);
		// Cancelling at 200 ms stops the pending detection, so nothing more is heard by 700 ms.
		sensor.cancel();
		idle(500);
		assertEquals(1, heard.size());

		WeakReference<LongTouchSensor.LongTouchSensorDelegate> gone = new WeakReference<LongTouchSensor.LongTouchSensorDelegate>(new SensorRulesTest());
		new LongTouchSensor(handler, 0.25f, gone.get()).start();
		collect(gone);
		idle(250);
		assertEquals(1, heard.size());
	}
}
