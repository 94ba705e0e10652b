/*
 * Starts the game activity under Robolectric with a registered fake accelerometer and lets tests
 * play it: touches are sent to the GL surface view, sensor readings to the registered listeners,
 * and simulated time is advanced on the main looper. Tests read the game back through the running
 * cocos2d scene, the chick context factory and the SoundEngine log tag. Reflection reaches private
 * fields, to fix randomness and to move Date timers back. endGame resets the static state (sounds,
 * chick context, Randoms, sprite frame cache) so each test starts fresh.
 */
package jp.co.quarenia.an.nadepiyo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import jp.co.quarenia.an.nadepiyo.chick.Chick;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContextFactory;
import jp.co.quarenia.an.nadepiyo.scene.MainScene;
import jp.co.quarenia.an.nadepiyo.util.Randoms;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Starts the game as the phone would, and plays it: touches, readings, time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<NadepiyoActivity> controller;
	protected NadepiyoActivity activity;
	private SensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(NadepiyoActivity.class);
		// The accelerometer is added before create() runs, so it is already present when the
		// activity starts.
		sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		activity = controller.create().start().resume().get();
		// 50 ms runs the work queued during start-up before a test reads the scene.
		idle(50);
	}

	@After
	public void endGame() throws Exception {
		// leavingPausesAndComingBackResumes destroys the activity itself, so it is only destroyed
		// here if it is still alive.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		// These are static and outlive the activity; without resetting them, the next test would
		// inherit this test's chick context, sounds, random source and cached frames.
		Sounds.destroy();
		ChickManagedContextFactory.destroy();
		setRandoms(new Random());
		// CCSpriteFrameCache keeps its instance in a private static field, which is cleared here.
		Field cache = CCSpriteFrameCache.class.getDeclaredField("cache");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	protected static void idle(long millis) {
		// Time moves only here: the paused main looper runs every message due within the span, in
		// order, as if that much time had passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; each call makes one event, so DOWN, MOVE and UP
		// sequences are built from repeated calls.
		activity.glSurfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Down and up at one point. */
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected void doubleTap(float x, float y) {
		// The two taps follow each other with no idle, well inside the 250 ms that TapSensor waits
		// before it settles on a single tap.
		tap(x, y);
		tap(x, y);
	}

	/** A touch with two pointers at (x, y0) and (x, y1). */
	protected void touch2(int action, float x, float y0, float y1) {
		// Both pointers share x and have ids 0 and 1; for POINTER_DOWN and POINTER_UP the caller
		// shifts the pointer index into the action.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x;
			coords[i].y = i == 0 ? y0 : y1;
		}
		long now = SystemClock.uptimeMillis();
		// Pointer count 2; meta state and button state 0, x and y precision 1, and device id, edge
		// flags, source and flags all 0.
		activity.glSurfaceView.dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	protected void accelerate(float x, float y, float z) {
		// Sends one reading straight to the listeners registered on the shadow SensorManager,
		// timestamped with elapsed real time.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setTimestamp(SystemClock.elapsedRealtimeNanos())
				.setValues(new float[] { x, y, z }).build());
	}

	protected static ChickManagedContext context() {
		return ChickManagedContextFactory.get().getContext();
	}

	protected static Chick chick() {
		return context().getChick();
	}

	protected static CCNode layer(int tag) {
		return CCDirector.sharedDirector().getRunningScene().getChildByTag(tag);
	}

	protected static CCSprite sprite(int layerTag, int tag) {
		return (CCSprite) layer(layerTag).getChildByTag(tag);
	}

	protected static CCSprite chickSprite() {
		return sprite(MainScene.CHICK_LAYER, 0);
	}

	/** The clock as shown: the images of its five sprites. */
	protected static String clock() {
		StringBuilder shown = new StringBuilder();
		// Reads tags 3 to 7 in order and reduces each image name to its character; for example,
		// time-1.png, time-2.png, time-colon.png, time-3.png and time-0.png give 12:30.
		for (int tag = 3; tag <= 7; tag++) {
			shown.append(sprite(MainScene.CHICK_LAYER, tag).getImageName().replace("time-", "")
					.replace(".png", "").replace("colon", ":"));
		}
		return shown.toString();
	}

	protected static List<String> sounds() {
		List<String> lines = new ArrayList<String>();
		// The messages logged under this tag, such as "play hirune loop" or "effect piyo01", are
		// what the tests look for.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SoundEngine")) {
			lines.add(item.msg);
		}
		return lines;
	}

	/** Makes Randoms answer these values in turn (each within its bound), the last one from then on. */
	protected static void randoms(final int... values) throws Exception {
		// nextInt answers the values in turn, then repeats the last one; % bound keeps each answer
		// in range. For example, randoms(5, 0) with bound 3 gives 2, then 0 from then on.
		setRandoms(new Random() {
			private int next;

			@Override
			public int nextInt(int bound) {
				return values[Math.min(next++, values.length - 1)] % bound;
			}
		});
	}

	private static void setRandoms(Random random) throws Exception {
		// Replaces the Randoms instance held in its private static field with one that draws from
		// the given Random.
		Field field = Randoms.class.getDeclaredField("randoms");
		field.setAccessible(true);
		field.set(null, new Randoms(random) {});
	}

	/** Lets a normal chick stand idle some seconds more: its two timers start that much earlier. */
	protected static void leaveAlone(int seconds) throws Exception {
		backdate(chick(), "leaveStartDate", seconds);
		backdate(chick(), "repertNormalDate", seconds);
	}

	/** Moves the start of one of an object's timers (a Date field) back by some seconds. */
	protected static void backdate(Object owner, String name, int seconds) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		// For example, a date of 20 000 ms moved back 7 s becomes 13 000 ms, so the owner measures
		// 7 s more elapsed time; the 1000L keeps the product in long arithmetic.
		field.set(owner, new Date(((Date) field.get(owner)).getTime() - seconds * 1000L));
	}

	protected static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only in the object's own class and not its superclasses, so an
		// inherited field is not found; backdate has the same limit.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
