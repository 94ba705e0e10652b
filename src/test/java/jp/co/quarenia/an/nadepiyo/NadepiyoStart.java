/*
 * Runs the game for a chosen number of real seconds, then prints the scene tree and the sound log,
 * so the game can be looked at by eye rather than checked by assertions. The activity starts as it
 * does in GameTestBase, with an accelerometer registered before create(). The main looper is then
 * advanced by the real time that has passed on each pass, so animations run at their own pace.
 */
package jp.co.quarenia.an.nadepiyo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the game as the phone would (run with mvn test -Dtest=NadepiyoStart): lets it run for
 * some seconds (-Dseconds=N, default 10) with the main looper following real time, then prints
 * what the screen shows and the sounds that were played.
 */
@RunWith(RobolectricTestRunner.class)
public class NadepiyoStart {

	@Test
	public void start() throws InterruptedException {
		ActivityController<NadepiyoActivity> controller = Robolectric.buildActivity(NadepiyoActivity.class);
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.create().start().resume();

		// Long.getLong reads the system property "seconds" and falls back to 10 when it is unset
		// or not a number.
		long seconds = Long.getLong("seconds", 10);
		long start = System.currentTimeMillis();
		long last = start;
		// Each pass sleeps about 50 ms and then advances the looper by the real time measured
		// since the last pass, so any oversleep is made up rather than lost.
		while (last - start < seconds * 1000) {
			Thread.sleep(50);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
		}

		System.out.println("Display " + (int) CCDirector.sharedDirector().displaySize().width + "x"
				+ (int) CCDirector.sharedDirector().displaySize().height + ", after " + seconds + " s:");
		print(CCDirector.sharedDirector().getRunningScene(), "");
		System.out.println("Sounds:");
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SoundEngine")) {
			System.out.println("  " + item.msg);
		}
	}

	/**
	 * Prints one line per node, depth first, indenting two spaces per level; sprites also show
	 * their image, position, rotation and opacity.
	 */
	private static void print(CCNode node, String indent) {
		StringBuilder line = new StringBuilder(indent).append(node.getClass().getSimpleName())
				.append(" tag=").append(node.getTag());
		if (node instanceof CCSprite) {
			CCSprite sprite = (CCSprite) node;
			line.append(' ').append(sprite.getImageName()).append(" at ").append(sprite.getPosition())
					.append(" rotation=").append(sprite.getRotation()).append(" opacity=").append(sprite.getOpacity());
		}
		System.out.println(line);
		for (CCNode child : node.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
