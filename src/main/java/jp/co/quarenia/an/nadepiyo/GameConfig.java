/*
 * Holds game-wide constants: the web addresses opened from the options menu, sound volumes, and
 * screen geometry taken from the cocos2d director. getCenterPoint reads the display size on every
 * call, while the END_POINT fields read it only once, when the class is first initialized.
 */
package jp.co.quarenia.an.nadepiyo;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * ゲーム共通設定値
 */
public final class GameConfig {

	// ==================================
	// コンストラクタ
	// ==================================

	/**
	 * コンストラクタ
	 */
	private GameConfig() {}

	// ==================================
	// クラス変数
	// ==================================

	/**
	 * 公式サイトURL
	 */
	public static final String OFFICIAL_SITE_URL = "http://app-site.example/";

	/**
	 * クレジットURL
	 */
	public static final String CREDIT_URL = OFFICIAL_SITE_URL + "an/credit.html";

	/**
	 * ひよこの初期スケール値
	 */
	@Deprecated
	public static float getDefaultChickScale() {
		return 0.8f;
	}

	/**
	 * 中心点
	 * @return 画面の中心点
	 */
	public static CGPoint getCenterPoint() {
		final CGSize size = CCDirector.sharedDirector().displaySize();
		// Halves each side, so a display 480 wide and 800 high gives the point (240, 400).
		return CGPoint.ccp(size.width / 2.f, size.height / 2.f);
	}

	/**
	 * 終着点：下
	 */
	public static final int END_POINT_BOTTOM = (int)CCDirector.sharedDirector().displaySize().height;

	/**
	 * 終着点：左
	 */
	public static final int END_POINT_LEFT = 0;

	/**
	 * 終着点：上
	 */
	public static final int END_POINT_TOP = 0;

	/**
	 * 終着点：右
	 */
	public static final int END_POINT_RIGHT = (int)CCDirector.sharedDirector().displaySize().width;

	/**
	 * BGMボリューム
	 */
	public static final float BGM_VOLUME = 1.0f;

	/**
	 * 擬音ボリューム
	 */
	public static final float EFFECTS_VOLUME = 0.5f;
}
