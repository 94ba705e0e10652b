/*
 * Checks, for each screen density, that Sprites picks the matching drawable folder and that every
 * frame name declared in SpriteSheets' nested classes loads at the expected pixel size. It then
 * checks which background the scene takes for two particular display sizes. The density comes from
 * Robolectric qualifiers on each test, and sizes scale by 0.75, 1, 1.5 and 2 from ldpi to xhdpi.
 */
package jp.co.quarenia.an.nadepiyo;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import jp.co.quarenia.an.nadepiyo.scene.MainScene;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** The art for each screen density and size. */
public class SpritesTest extends GameTestBase {

	/** Every frame that the game names resolves at this density with its size, and both backgrounds load. */
	private static void assertArt(String prefix, float scale) throws Exception {
		assertEquals(prefix, Sprites.getPathPrefix());
		// getClasses lists the public nested classes and getFields their public fields; get(null)
		// reads each field as a static String.
		for (Class<?> sheet : SpriteSheets.class.getClasses()) {
			for (Field field : sheet.getFields()) {
				String name = (String) field.get(null);
				if (name.equals(SpriteSheets.Time.FORMAT)) {
					// Time.FORMAT is a pattern filled with each digit from 0 to 9; at mdpi a digit
					// is 24x36, the colon 12x36, a chick frame 80 square, and any other frame 48
					// square.
					for (int n = 0; n < 10; n++) {
						assertSize(String.format(name, n), 24 * scale, 36 * scale);
					}
				} else if (name.equals(SpriteSheets.Time.COLON)) {
					assertSize(name, 12 * scale, 36 * scale);
				} else if (name.endsWith(".png")) {
					// At hdpi, for example, a chick frame is 80 * 1.5 = 120 px square.
					float side = (name.startsWith("hiyoko") ? 80 : 48) * scale;
					assertSize(name, side, side);
				}
			}
		}
		// 480 * scale: at hdpi the background is 720 px tall.
		assertEquals(480 * scale, Sprites.getSprite("background/background.png").getContentSize().height, 0);
		assertEquals(32 * scale, Sprites.getSprite("background/background-texture.png").getContentSize().width, 0);
	}

	private static void assertSize(String frame, float width, float height) {
		CGSize size = CCSprite.sprite(frame, true).getContentSize();
		assertEquals(frame, (int) width, size.width, 0);
		assertEquals(frame, (int) height, size.height, 0);
	}

	private static CCSprite background() {
		return (CCSprite) layer(MainScene.CHICK_BACKGROUND_LAYER).getChildren().get(0);
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void ldpiArt() throws Exception {
		assertArt("drawable-ldpi/", 0.75f);
	}

	@Test
	@Config(qualifiers = "mdpi")
	public void mdpiArt() throws Exception {
		assertArt("drawable-mdpi/", 1);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void hdpiArt() throws Exception {
		assertArt("drawable-hdpi/", 1.5f);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void xhdpiArt() throws Exception {
		assertArt("drawable-xhdpi/", 2);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void backgroundMadeForTheDisplaySizeIsTaken() {
		// A 360x640 dp display at xhdpi is 720x1280 px, and a background made at exactly that size
		// is taken at its full 1280 px height.
		assertEquals("drawable-xhdpi/background/background-1280x720.png", background().getImageName());
		assertEquals(1280, background().getContentSize().height, 0);
	}

	@Test
	@Config(qualifiers = "w400dp-h700dp-xhdpi")
	public void largeScreensTileTheTexture() {
		// 400 dp at xhdpi is 800 px wide; the texture background then covers the whole display and
		// is centred vertically.
		CGSize display = CCDirector.sharedDirector().displaySize();
		assertEquals(800, display.width, 0);
		assertEquals("drawable-xhdpi/background/background-texture.png", background().getImageName());
		assertEquals(display.width, background().getContentSize().width, 0);
		assertEquals(display.height, background().getContentSize().height, 0);
		assertEquals(display.height / 2, background().getPosition().y, 0);
	}
}
