/*
 * Names the sprite-sheet plist files and the frame names inside them, and loads a sheet into the
 * shared CCSpriteFrameCache. addSpriteFrames puts the density folder from Sprites.getPathPrefix in
 * front of the plist name, so the same constant loads the ldpi, mdpi, hdpi or xhdpi copy depending
 * on the device. The nested interfaces hold only string constants: a sheet's plist name plus the
 * frame names that callers look up in the cache after that sheet has been added.
 */
package jp.co.quarenia.an.nadepiyo;

import org.cocos2d.nodes.CCSpriteFrameCache;

/**
 * スプライトシートユーティリティ
 */
public final class SpriteSheets {

	// ==================================
	// コンストラクタ
	// ==================================

	/**
	 * コンストラクタ
	 */
	private SpriteSheets() {}

	// ==================================
	// クラス変数
	// ==================================

	/**
	 * スプライトシートファイルからスプライトフレームを追加する
	 * @param plistName plistファイル名
	 */
	public static void addSpriteFrames(final String plistName) {
		final CCSpriteFrameCache frameCache = CCSpriteFrameCache.sharedSpriteFrameCache();
		// Example: on a 240 dpi device, Time.PLIST_NAME resolves to
		// drawable-hdpi/time-sprites.plist. The prefix is computed on every call, which reads the
		// display metrics from the window manager each time.
		frameCache.addSpriteFrames(Sprites.getPathPrefix() + plistName);
	}

	/**
	 * ひよこスプライトシート
	 */
	public static interface Chick {
		/**
		 * Four plist files belong to the chick, and each one is added separately with
		 * addSpriteFrames.
		 */
		public static final String PLIST_NAME_01 = "hiyoko-spritesheet-01.plist";
		public static final String PLIST_NAME_02 = "hiyoko-spritesheet-02.plist";
		public static final String PLIST_NAME_03 = "hiyoko-spritesheet-03.plist";
		public static final String PLIST_NAME_04 = "hiyoko-spritesheet-04.plist";

		/**
		 * These are frame names, not file paths: they are keys in the frame cache and only resolve
		 * once the sheet that holds them has been added.
		 */
		public static final String NORMAL = "hiyoko-normal.png";
		public static final String RIGHT_WALK = "hiyoko-right-walk.png";
		public static final String RIGHT_WALK_EYECLOSE = "hiyoko-right-walk-eyeclose.png";
		public static final String RIGHT_WALK_EYECLOSE_02 = "hiyoko-right-walk-eyeclose-02.png";
		public static final String RIGHT_WALK_GURUGURU_EYES = "hiyoko-right-walk-guruguru-eyes.png";
		public static final String RIGHT_TILT_01 = "hiyoko-right-tilt-01.png";
		public static final String RIGHT_TILT_02 = "hiyoko-right-tilt-02.png";
		public static final String LEFT_WALK = "hiyoko-left-walk.png";
		public static final String LEFT_WALK_EYECLOSE = "hiyoko-left-walk-eyeclose.png";
		public static final String LEFT_WALK_EYECLOSE_02 = "hiyoko-left-walk-eyeclose-02.png";
		public static final String LEFT_WALK_GURUGURU_EYES = "hiyoko-left-walk-guruguru-eyes.png";
		public static final String LEFT_TILT_01 = "hiyoko-left-tilt-01.png";
		public static final String LEFT_TILT_02 = "hiyoko-left-tilt-02.png";
		public static final String DROWSILY_01 = "hiyoko-drowsily-01.png";
		public static final String DROWSILY_02 = "hiyoko-drowsily-02.png";
		public static final String DROWSILY_03 = "hiyoko-drowsily-03.png";
		public static final String REJOICE_01 = "hiyoko-rejoice-01.png";
		public static final String REJOICE_02 = "hiyoko-rejoice-02.png";
		public static final String MOGUMOGU_01 = "hiyoko-mogumogu-01.png";
		public static final String MOGUMOGU_02 = "hiyoko-mogumogu-02.png";
		public static final String SURPRISED = "hiyoko-surprised.png";
		public static final String ANGRY = "hiyoko-angry.png";
		public static final String WRIGGLE_01 = "hiyoko-wriggle-01.png";
		public static final String WRIGGLE_02 = "hiyoko-wriggle-02.png";
		public static final String EYECLOSE = "hiyoko-eyeclose.png";
		public static final String GURUGURU = "hiyoko-guruguru.png";
		public static final String POSE = "hiyoko-pose.png";
		public static final String SLEEP_01 = "hiyoko-sleep-01.png";
		public static final String SLEEP_02 = "hiyoko-sleep-02.png";
		public static final String SLEEP_03 = "hiyoko-sleep-03.png";
	}

	/**
	 * メニューボタンスプライトシート
	 */
	public static interface MenuButton {
		/**
		 * Each button image has a matching -ontouch frame name listed next to it.
		 */
		public static final String PLIST_NAME = "menu-button-spritesheet.plist";

		public static final String OFFAUDIO = "menu-button-offaudio.png";
		public static final String OFFAUDIO_ONTOUCH = "menu-button-offaudio-ontouch.png";
		public static final String ONAUDIO = "menu-button-onaudio.png";
		public static final String ONAUDIO_ONTOUCH = "menu-button-onaudio-ontouch.png";
		public static final String OPEN = "menu-button-open.png";
		public static final String OPEN_ONTOUCH = "menu-button-open-ontouch.png";
		public static final String CLOSE = "menu-button-close.png";
		public static final String CLOSE_ONTOUCH = "menu-button-close-ontouch.png";
		public static final String OFFCLOCK = "menu-button-offclock.png";
		public static final String OFFCLOCK_ONTOUCH = "menu-button-offclock-ontouch.png";
		public static final String ONCLOCK = "menu-button-onclock.png";
		public static final String ONCLOCK_ONTOUCH = "menu-button-onclock-ontouch.png";
	}

	/**
	 * 時間スプライトシート
	 */
	public static interface Time {
		public static final String PLIST_NAME = "time-sprites.plist";

		/**
		 * A pattern for String.format with one integer argument; for example, 7 gives time-7.png.
		 */
		public static final String FORMAT = "time-%d.png";
		/**
		 * The colon frame has a fixed name outside the digit pattern.
		 */
		public static final String COLON = "time-colon.png";
	}
}
