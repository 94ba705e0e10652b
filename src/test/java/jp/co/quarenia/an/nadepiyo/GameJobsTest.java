/*
 * Drives the whole game through GameTestBase's touch, sensor and time helpers, one test per
 * feature, and then checks the scene graph, the chick's state object and the SoundEngine log. Each
 * test starts from the activity that GameTestBase has just resumed. Time passes only through idle,
 * so each assertion comes after enough simulated milliseconds for the actions it depends on. Where
 * the chick's choice is random, randoms fixes the answers, and leaveAlone or backdate move its
 * Date timers back instead of waiting real seconds. Menu buttons are found by tag in the menu
 * layer, the chick sprite by tag 0 and the clock sprites by tags 3 to 7 in the chick layer.
 */
package jp.co.quarenia.an.nadepiyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import jp.co.quarenia.an.nadepiyo.chick.impl.DrowsilyChick;
import jp.co.quarenia.an.nadepiyo.chick.impl.LiftedChick;
import jp.co.quarenia.an.nadepiyo.chick.impl.NormalChick;
import jp.co.quarenia.an.nadepiyo.chick.impl.OverHeelsChick;
import jp.co.quarenia.an.nadepiyo.chick.impl.PeepChick;
import jp.co.quarenia.an.nadepiyo.chick.impl.SleepChick;
import jp.co.quarenia.an.nadepiyo.chick.impl.TiltChick;
import jp.co.quarenia.an.nadepiyo.chick.impl.WalkChick;
import jp.co.quarenia.an.nadepiyo.layer.TimeClock;
import jp.co.quarenia.an.nadepiyo.scene.MainScene;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

/** One test a job of the game, played as a person would on the default 320x470 mdpi display. */
public class GameJobsTest extends GameTestBase {
	// The chick stands at the centre; the menu buttons stand top right, one under the other.
	private static final float CX = 160, CY = 235;
	/**
	 * These are touch coordinates, counted from the top of the display, so the small y values lie
	 * near the top where the menu stands; each button is 58 px below the one before.
	 */
	private static final float MENU_X = 286, ROOT_Y = 34, SOUND_Y = 92, CLOCK_Y = 150;

	/**
	 * Gives the wall-clock time as HH:mm, the same form clock() builds from the digit sprites, so
	 * the two strings can be compared directly.
	 */
	private static String now() {
		Calendar c = Calendar.getInstance();
		return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	/**
	 * The minute may roll over between the moment before was read and this call, so either time is
	 * accepted; for example, with before 09:59 and now 10:00, both pass.
	 */
	private static void assertShowsNow(String before) {
		String shown = clock();
		assertTrue(shown, shown.equals(before) || shown.equals(now()));
	}

	/** Makes the clock show a time whose every digit differs from the current one. */
	private static void showWrongTime() throws Exception {
		// The five clock sprites under tags 3 to 7 are removed before initialize runs, so the
		// sprites that clock() reads afterwards are the ones made for the shifted time.
		TimeClock timeClock = (TimeClock) field(layer(MainScene.CHICK_LAYER), "timeClock");
		for (int tag = 3; tag <= 7; tag++) {
			layer(MainScene.CHICK_LAYER).removeChildByTag(tag, true);
		}
		Calendar c = Calendar.getInstance();
		// Adding 12 hours and 35 minutes changes every digit: the hour's digits always differ, the
		// minute's ones digit moves by 5 mod 10, and its tens digit moves by 3 or 4 mod 6; for
		// example, 09:07 becomes 21:42.
		timeClock.setCurrentHour((c.get(Calendar.HOUR_OF_DAY) + 12) % 24);
		timeClock.setCurrentMinute((c.get(Calendar.MINUTE) + 35) % 60);
		timeClock.initialize();
	}

	private void pressMenu(float y) {
		tap(MENU_X, y);
		// 300 ms lets the menu's fade finish: menuButtonOpensAndClosesTheMenu finds the sound
		// button partly transparent at 100 ms and fully shown by 300 ms.
		idle(300);
	}

	@Test
	public void startShowsTheSceneAndPlaysTheMusic() throws Exception {
		// Checks the window flag and the manifest orientation first, then the starting scene: the
		// mdpi background, the closed menu button, and the normal chick at the display centre.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, info.screenOrientation);
		assertEquals("drawable-mdpi/background/background.png",
				((CCSprite) layer(MainScene.CHICK_BACKGROUND_LAYER).getChildren().get(0)).getImageName());
		assertEquals("menu-button-open.png", sprite(MainScene.CHICK_MENU_LAYER, 1).getImageName());
		assertEquals("hiyoko-normal.png", chickSprite().getImageName());
		assertEquals(CX, chickSprite().getPosition().x, 0);
		assertEquals(CY, chickSprite().getPosition().y, 0);
		assertShowsNow(now());
		// The first SoundEngine log line is the looping background track starting.
		assertEquals("play hirune loop", sounds().get(0));
	}

	@Test
	public void clockFollowsTheTime() throws Exception {
		// before is read only after the wrong time is set; within 1.1 s the clock must replace the
		// wrong digits with the real time.
		showWrongTime();
		String before = now();
		idle(1100);
		assertShowsNow(before);
	}

	@Test
	public void menuButtonOpensAndClosesTheMenu() {
		// DOWN alone only shows the pressed image; UP switches the button to its close image and
		// starts fading in the other two buttons.
		touch(MotionEvent.ACTION_DOWN, MENU_X, ROOT_Y);
		assertEquals("menu-button-open-ontouch.png", sprite(MainScene.CHICK_MENU_LAYER, 1).getImageName());
		touch(MotionEvent.ACTION_UP, MENU_X, ROOT_Y);
		assertEquals("menu-button-close.png", sprite(MainScene.CHICK_MENU_LAYER, 1).getImageName());
		idle(100);
		// At 100 ms the sound button's opacity lies strictly between 0 and 255, which shows that
		// it fades in rather than appearing at once.
		int opacity = sprite(MainScene.CHICK_MENU_LAYER, 2).getOpacity();
		assertTrue(opacity > 0 && opacity < 255);
		idle(200);
		assertEquals("menu-button-onaudio.png", sprite(MainScene.CHICK_MENU_LAYER, 2).getImageName());
		assertEquals(255, sprite(MainScene.CHICK_MENU_LAYER, 3).getOpacity());

		// Sliding off a pressed button cancels it.
		touch(MotionEvent.ACTION_DOWN, MENU_X, SOUND_Y);
		assertEquals("menu-button-onaudio-ontouch.png", sprite(MainScene.CHICK_MENU_LAYER, 2).getImageName());
		// The finger ends 60 px below the button before it lifts.
		touch(MotionEvent.ACTION_MOVE, MENU_X, SOUND_Y + 60);
		touch(MotionEvent.ACTION_UP, MENU_X, SOUND_Y + 60);
		assertEquals("menu-button-onaudio.png", sprite(MainScene.CHICK_MENU_LAYER, 2).getImageName());
		// Mute is still off, so the cancelled press did not toggle the sound.
		assertFalse(SoundEngine.sharedEngine().isMute());

		pressMenu(ROOT_Y);
		assertEquals("menu-button-open.png", sprite(MainScene.CHICK_MENU_LAYER, 1).getImageName());
		// Closing the menu removes the sound and clock buttons from the layer; it does not merely
		// hide them.
		assertNull(layer(MainScene.CHICK_MENU_LAYER).getChildByTag(2));
		assertNull(layer(MainScene.CHICK_MENU_LAYER).getChildByTag(3));
	}

	@Test
	public void soundButtonMutesAndUnmutes() {
		// The menu must be opened first, because the sound button (tag 2) exists only while the
		// menu is open.
		pressMenu(ROOT_Y);
		pressMenu(SOUND_Y);
		assertTrue(SoundEngine.sharedEngine().isMute());
		assertTrue(sounds().contains("mute hirune"));
		assertEquals("menu-button-offaudio.png", sprite(MainScene.CHICK_MENU_LAYER, 2).getImageName());
		// While muted, the chick still turns angry on a double tap, but no piyo01 effect is
		// logged.
		doubleTap(CX, CY);
		idle(50);
		assertEquals("hiyoko-angry.png", chickSprite().getImageName());
		assertFalse(sounds().contains("effect piyo01"));

		pressMenu(SOUND_Y);
		assertFalse(SoundEngine.sharedEngine().isMute());
		assertTrue(sounds().contains("unmute hirune"));
		assertEquals("menu-button-onaudio.png", sprite(MainScene.CHICK_MENU_LAYER, 2).getImageName());
	}

	@Test
	public void clockButtonHidesAndShowsTheClock() throws Exception {
		pressMenu(ROOT_Y);
		pressMenu(CLOCK_Y);
		assertEquals("menu-button-offclock.png", sprite(MainScene.CHICK_MENU_LAYER, 3).getImageName());
		// Hiding sets the five digit sprites' opacity to 0 and leaves them in the layer, so
		// clock() can still read them.
		for (int tag = 3; tag <= 7; tag++) {
			assertEquals(0, sprite(MainScene.CHICK_LAYER, tag).getOpacity());
		}
		// While the clock is hidden it is not updated: a wrong time set now is still shown 1.5 s
		// later.
		showWrongTime();
		String wrong = clock();
		idle(1500);
		assertEquals(wrong, clock());

		String before = now();
		// Showing the clock again brings it up to date at once, before any idle; its digits then
		// fade back to full opacity within 300 ms.
		tap(MENU_X, CLOCK_Y);
		assertShowsNow(before);
		idle(300);
		for (int tag = 3; tag <= 7; tag++) {
			assertEquals(255, sprite(MainScene.CHICK_LAYER, tag).getOpacity());
		}
		assertEquals("menu-button-onclock.png", sprite(MainScene.CHICK_MENU_LAYER, 3).getImageName());
	}

	@Test
	public void optionsMenuOpensTheSites() {
		// onCreateOptionsMenu fills the RoboMenu. Item 0 opens the official site and item 1 the
		// credit page; Robolectric records each intent instead of starting an activity.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(activity.getString(R.string.menu_title_official_site), menu.getItem(0).getTitle());
		activity.onOptionsItemSelected(menu.getItem(0));
		Intent site = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals(GameConfig.OFFICIAL_SITE_URL, site.getDataString());
		activity.onOptionsItemSelected(menu.getItem(1));
		assertEquals(GameConfig.CREDIT_URL, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void leavingPausesAndComingBackResumes() {
		// While paused, the double tap has no effect for 500 ms. Within 50 ms of resume the chick
		// turns angry without any new touch, so the touches were kept and handled once the game
		// ran again.
		controller.pause();
		assertTrue(sounds().contains("pause hirune"));
		doubleTap(CX, CY);
		idle(500);
		assertEquals("hiyoko-normal.png", chickSprite().getImageName());
		controller.resume();
		assertTrue(sounds().contains("resume hirune"));
		idle(50);
		assertEquals("hiyoko-angry.png", chickSprite().getImageName());
		// Destroying the activity leaves the director with no running scene; endGame checks
		// isDestroyed, so it does not destroy the activity again.
		controller.pause().stop().destroy();
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}

	@Test
	public void idleChickBlinksWalksTripsDozesAndSleeps() throws Exception {
		// Sixty samples 100 ms apart collect the images the chick shows while idle; it must have
		// blinked or chewed at least once in those six seconds.
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < 60; i++) {
			idle(100);
			seen.add(chickSprite().getImageName());
		}
		assertTrue(seen.toString(), seen.contains("hiyoko-eyeclose.png") || seen.contains("hiyoko-mogumogu-01.png"));

		// Seven seconds on: a walk of three steps to the right, a trip, and back to normal.
		randoms(0);
		// With every random answer 0, leaveAlone(7) moves both idle timers back seven seconds, so
		// the next update acts as if seven seconds have passed.
		leaveAlone(7);
		idle(50);
		assertTrue(chick() instanceof WalkChick);
		assertEquals("hiyoko-right-walk.png", chickSprite().getImageName());
		idle(700);
		// 30 px over three steps is 10 px a step.
		assertEquals(CX + 30, context().getPosition().x, 0);
		assertEquals(45, chickSprite().getRotation(), 0);
		idle(4000);
		assertTrue(chick() instanceof NormalChick);

		// Fourteen seconds on: dozing; eighteen more: asleep.
		randoms(2);
		leaveAlone(14);
		idle(50);
		assertTrue(chick() instanceof DrowsilyChick);
		// The dozing chick has its own leaveStartDate. Moved back 17 s it keeps dozing, and 18 s
		// (17 + 1) puts it to sleep, so the threshold lies between those two values.
		backdate(chick(), "leaveStartDate", 17);
		idle(50);
		assertTrue(chick() instanceof DrowsilyChick);
		backdate(chick(), "leaveStartDate", 1);
		idle(50);
		assertTrue(chick() instanceof SleepChick);
		assertTrue(chickSprite().getImageName().startsWith("hiyoko-sleep-"));
	}

	@Test
	public void pattingMakesItRejoice() {
		// A press 25 px left of centre, then twelve moves alternating between the centre and 30 px
		// right, strokes back and forth across the chick.
		touch(MotionEvent.ACTION_DOWN, CX - 25, CY);
		for (int i = 0; i < 12; i++) {
			touch(MotionEvent.ACTION_MOVE, i % 2 == 0 ? CX : CX + 30, CY);
		}
		idle(50);
		assertTrue(chickSprite().getImageName().startsWith("hiyoko-rejoice-"));
		assertTrue(sounds().contains("effect piyo02"));
	}

	@Test
	public void doubleTapOnTheChickMakesItAngry() {
		doubleTap(CX, CY);
		idle(50);
		assertEquals("hiyoko-angry.png", chickSprite().getImageName());
		assertTrue(sounds().contains("effect piyo01"));
	}

	@Test
	public void doubleTapsBesideItMakeItWalkThenDizzy() {
		// Double taps 100 px to either side of the chick, alternating left and right, each make it
		// walk; the image gains closed eyes from the fourth tap and swirling eyes from the
		// seventh.
		String[] sprites = { "left-walk", "right-walk", "left-walk", "right-walk-eyeclose", "left-walk-eyeclose",
				"right-walk-eyeclose", "left-walk-guruguru-eyes", "right-walk-guruguru-eyes", "left-walk-guruguru-eyes" };
		for (int i = 0; i < sprites.length; i++) {
			// Even i taps the left side, so the first walk goes left.
			doubleTap(i % 2 == 0 ? CX - 100 : CX + 100, CY);
			idle(20);
			assertTrue(chick() instanceof WalkChick);
			assertEquals("hiyoko-" + sprites[i] + ".png", chickSprite().getImageName());
		}
		// The same side again starts the count anew.
		doubleTap(CX - 100, CY);
		idle(20);
		assertEquals("hiyoko-left-walk.png", chickSprite().getImageName());
		// Together with the left tap above, these make ten alternating sides in a row. Nine gave
		// only walks, so the tenth is what leaves the chick dizzy and normal again.
		for (int i = 0; i < 9; i++) {
			doubleTap(i % 2 == 0 ? CX + 100 : CX - 100, CY);
			idle(20);
		}
		assertEquals("hiyoko-guruguru.png", chickSprite().getImageName());
		assertTrue(chick() instanceof NormalChick);
		assertTrue(sounds().contains("effect piyo03"));
	}

	@Test
	public void longTouchLiftsDragsAndDrops() {
		// Holding still for 300 ms lifts the chick.
		touch(MotionEvent.ACTION_DOWN, CX, CY);
		idle(300);
		assertTrue(chick() instanceof LiftedChick);
		assertTrue(sounds().contains("effect piyo03"));
		assertTrue(chickSprite().getImageName().startsWith("hiyoko-wriggle-"));
		// A drag 25 px below its resting place does not move it; the upward drags after this one
		// do.
		touch(MotionEvent.ACTION_MOVE, CX, CY + 25);
		idle(20);
		assertEquals(CY, context().getPosition().y, 0);
		for (float y = CY - 25; y >= CY - 100; y -= 25) {
			touch(MotionEvent.ACTION_MOVE, CX, y);
			idle(20);
		}
		assertEquals(CY - 100, context().getPosition().y, 0);
		idle(250);
		// The context keeps y in touch coordinates, measured from the top, while the sprite's y
		// counts up from the bottom of the 470 px display: 470 - 135 = 335.
		assertEquals(470 - (CY - 100), chickSprite().getPosition().y, 0);

		touch(MotionEvent.ACTION_UP, CX, CY - 100);
		idle(50);
		assertTrue(chick() instanceof NormalChick);
		assertTrue(sounds().contains("effect piyo01"));
		// A 100 px drop bounces twice and lasts about 2.4 s (see ChickRulesTest), so 3 s lets it
		// land back at CY in both the context and the sprite.
		idle(3000);
		assertFalse(context().inEventAction());
		assertEquals(CY, context().getPosition().y, 0);
		assertEquals(CY, chickSprite().getPosition().y, 0);
	}

	@Test
	public void shakingMakesItDizzy() {
		// Seven alternating x readings of -5 and 5; SensorRulesTest shows that five swings above 4
		// on one axis make a shake.
		for (int i = 0; i < 7; i++) {
			accelerate(i % 2 == 0 ? -5 : 5, 0, 9.8f);
		}
		idle(50);
		assertEquals("hiyoko-guruguru.png", chickSprite().getImageName());
		assertTrue(sounds().contains("effect piyo03"));
	}

	@Test
	public void turningThePhoneOverSendsItFlyingAndBack() throws Exception {
		randoms(0);
		// A y reading near -9.8 lies in the fall range (-9.5 to -10.3, see SensorRulesTest). The
		// chick ends upside down at 180 degrees, its sprite 40 px below the top of the 470 px
		// display.
		accelerate(0, -9.8f, 0);
		idle(50);
		assertTrue(chick() instanceof OverHeelsChick);
		idle(3500);
		assertFalse(context().inEventAction());
		assertTrue(sounds().contains("effect piyo02"));
		assertEquals(180, chickSprite().getRotation(), 0);
		assertEquals(470 - 40, chickSprite().getPosition().y, 0);

		accelerate(0, 9.8f, 0);
		idle(50);
		assertTrue(chick() instanceof NormalChick);
		idle(3500);
		assertFalse(context().inEventAction());
		assertEquals(CY, context().getPosition().y, 0);
		assertEquals(CY, chickSprite().getPosition().y, 0);
	}

	@Test
	public void tiltingMakesItLean() {
		// An x of -7 lies within the right-tilt range of -6 to -8; a level reading then returns
		// the chick to normal.
		accelerate(-7, 0, 7);
		idle(50);
		assertTrue(chick() instanceof TiltChick);
		assertTrue(chickSprite().getImageName().startsWith("hiyoko-right-tilt-"));
		assertTrue(sounds().contains("effect piyo03"));
		accelerate(0, 0, 9.8f);
		idle(50);
		assertTrue(chick() instanceof NormalChick);
		assertEquals("hiyoko-normal.png", chickSprite().getImageName());
	}

	@Test
	public void tapsWakeADozingOrSleepingChick() throws Exception {
		// With every random answer 2, fourteen idle seconds lead to dozing, as in
		// idleChickBlinksWalksTripsDozesAndSleeps.
		randoms(2);
		leaveAlone(14);
		idle(50);
		assertTrue(chick() instanceof DrowsilyChick);
		// 300 ms is longer than the 250 ms TapSensor waits, so the tap counts as a single tap, and
		// one single tap wakes a dozing chick.
		tap(CX, CY);
		idle(300);
		assertTrue(chick() instanceof NormalChick);
		assertEquals("hiyoko-surprised.png", chickSprite().getImageName());
		assertTrue(sounds().contains("effect piyo01"));
		idle(2500);

		leaveAlone(14);
		idle(50);
		backdate(chick(), "leaveStartDate", 18);
		idle(50);
		assertTrue(chick() instanceof SleepChick);
		// A sleeping chick ignores a single tap and wakes only on a double tap.
		tap(CX, CY);
		idle(300);
		assertTrue(chick() instanceof SleepChick);
		doubleTap(CX, CY);
		idle(50);
		assertTrue(chick() instanceof NormalChick);
		assertEquals("hiyoko-surprised.png", chickSprite().getImageName());
	}

	@Test
	public void doubleTapOnItsRowBringsAPeepingChickBack() throws Exception {
		// With a first answer of 5 and every later one 0, the walk ends with the chick peeping in
		// from beyond the 320 px right edge, rotated -40 degrees.
		randoms(5, 0);
		leaveAlone(7);
		idle(50);
		assertTrue(chick() instanceof WalkChick);
		idle(4500);
		assertTrue(chick() instanceof PeepChick);
		assertEquals(-40, chickSprite().getRotation(), 0);
		float x = context().getPosition().x;
		assertTrue(x > 320);

		// A double tap 60 px left of centre at the chick's height brings it back walking left;
		// after 1 s it has moved more than 30 px in.
		doubleTap(CX - 60, CY);
		idle(50);
		assertTrue(chick() instanceof WalkChick);
		assertEquals("hiyoko-left-walk.png", chickSprite().getImageName());
		idle(1000);
		assertTrue(context().getPosition().x < x - 30);
	}
}
