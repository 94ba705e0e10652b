package jp.co.quarenia.an.nadepiyo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import jp.co.quarenia.an.nadepiyo.chick.ChickActions;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;
import jp.co.quarenia.an.nadepiyo.chick.impl.LiftedChick;
import jp.co.quarenia.an.nadepiyo.chick.impl.NormalChick;
import jp.co.quarenia.an.nadepiyo.scene.MainScene;

import org.cocos2d.nodes.CCSprite;
import org.junit.Test;

/** The rules that the chick's moves rest on, on the default 320x470 display. */
public class ChickRulesTest extends GameTestBase {

	@Test
	public void theScreenEndsAreTheLastPlacesInside() {
		ChickManagedContext context = context();
		context.moveTo(0, 0);
		int right = GameConfig.END_POINT_RIGHT, bottom = GameConfig.END_POINT_BOTTOM;
		assertFalse(context.isScreenEndOver(right, bottom));
		assertTrue(context.isScreenEndOver(right + 1, 0));
		assertTrue(context.isScreenEndOver(0, bottom + 1));
		assertTrue(context.isScreenEndOver(-1, 0));
		assertTrue(context.isScreenEndOver(0, -1));
	}

	/** Drops the chick from the given height above its place; the drop lasts as long as its bounces. */
	private static void assertDropLasts(int height, long millis) {
		ChickManagedContext context = context();
		context.moveTo(160, 235 - height);
		context.beginEventAction();
		CCSprite sprite = context.getSprite("hiyoko-wriggle-01.png");
		sprite.runAction(ChickActions.getFallAction(context, 235));
		layer(MainScene.CHICK_LAYER).addChild(sprite);
		idle(millis - 60);
		assertTrue("still dropping from " + height, context.inEventAction());
		idle(120);
		assertFalse("landed from " + height, context.inEventAction());
	}

	@Test
	public void aDropBouncesMoreFromHigherUp() {
		// A sixth of the display (78) or more: two bounces; half of that (39) or more: one; below: none.
		assertDropLasts(78, 2400);
		assertDropLasts(77, 1550);
		assertDropLasts(39, 1550);
		assertDropLasts(38, 850);
	}

	@Test
	public void twoFingersLiftTheChickOnlyWhenBothAreOnIt() {
		touch(MotionEvent.ACTION_DOWN, 160, 260);
		touch2(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 260, 210);
		touch2(MotionEvent.ACTION_MOVE, 160, 230, 300);
		idle(20);
		assertTrue(chick() instanceof NormalChick);
		touch2(MotionEvent.ACTION_MOVE, 160, 230, 205);
		idle(20);
		assertTrue(chick() instanceof LiftedChick);
		touch2(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 230, 205);
		idle(20);
		assertTrue(chick() instanceof NormalChick);
	}
}
