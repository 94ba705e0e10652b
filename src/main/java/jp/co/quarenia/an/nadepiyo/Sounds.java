/*
 * Wraps the shared cocos2d SoundEngine in a singleton that is created on first use, and whose
 * constructor applies the configured music and effect volumes. destroy purges the engine and drops
 * the instance, so the next get() builds a new one and applies the volumes again. pauseEffect
 * stores the current mute state before muting, and resumeEffect restores it, so the two are meant
 * to be called in that order.
 */
package jp.co.quarenia.an.nadepiyo;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

/**
 * 音
 */
public final class Sounds {

	// ==================================
	// コンストラクタ
	// ==================================

	private Sounds() {
		// 各種サウンドのボリューム設定
		SoundEngine.sharedEngine().setSoundVolume(GameConfig.BGM_VOLUME);
		SoundEngine.sharedEngine().setEffectsVolume(GameConfig.EFFECTS_VOLUME);
	}

	// ==================================
	// クラス変数
	// ==================================

	private static Sounds sounds;

	/**
	 * シングルトンオブジェクトを取得する。
	 * @return シングルトンオブジェクト
	 */
	public static Sounds get() {
		// The instance is created under the class lock, so concurrent callers share one instance.
		synchronized(Sounds.class) {
			if (sounds == null) {
				sounds = new Sounds();
			}
		}
		return sounds;
	}

	/**
	 * シングルトンオブジェクトを破棄する。
	 */
	public static void destroy() {
		SoundEngine.purgeSharedEngine();
		synchronized(Sounds.class) {
			sounds = null;
		}
	}

	// ==================================
	// メソッド
	// ==================================

	/**
	 * ミュートとアンミュートを切り替える。
	 */
	public void toggle() {
		final SoundEngine engine = SoundEngine.sharedEngine();
		// Flips the engine-wide mute, which also decides whether playEffect below plays anything.
		if (engine.isMute()) {
			engine.unmute();
		} else {
			engine.mute();
		}
	}

	/**
	 * バックグランドミュージックをプリロードする。
	 */
	public void preloadBackgroundMusic() {
		SoundEngine.sharedEngine().preloadSound(
				CCDirector.sharedDirector().getActivity(), R.raw.hirune);
	}

	/**
	 * バックグランドミュージックを再生する。
	 */
	public void playBackgroundMusic() {
		// The true flag loops the track.
		SoundEngine.sharedEngine().playSound(
				CCDirector.sharedDirector().getActivity(), R.raw.hirune, true);
	}

	/**
	 * バックグランドミュージックを再開する。
	 */
	public void resumeBackgroundMusic() {
		SoundEngine.sharedEngine().resumeSound();
	}

	/**
	 * バックグランドミュージックを停止する。
	 */
	public void pauseBackgroundMusic() {
		SoundEngine.sharedEngine().pauseSound();
	}

	/**
	 * 効果音をプリロードする
	 * @param resourceIds 効果音のリソースIDの可変配列
	 */
	public void preloadEffects(int... resourceIds) {
		for (final int id : resourceIds) {
			SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity(), id);
		}
	}

	/**
	 * 効果音を再生する。
	 * @param resourceId 効果音のリソースID
	 */
	public void playEffect(int resourceId) {
		// While the engine is muted, the effect is skipped entirely instead of being played
		// silently.
		if (!SoundEngine.sharedEngine().isMute()) {
			SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity(), resourceId);
		}
	}

	/**
	 * 一時停止した効果音を再開する。
	 */
	public void resumeEffect() {
		// _mute holds the state saved by pauseEffect; before any pause it is false, so this call
		// unmutes.
		if (!_mute) {
			SoundEngine.sharedEngine().unmute();
		} else {
			SoundEngine.sharedEngine().mute();
		}
	}

	/**
	 * 効果音を一時停止する。
	 */
	public void pauseEffect() {
		_mute = SoundEngine.sharedEngine().isMute();
		SoundEngine.sharedEngine().mute();
	}

	@Deprecated
	private boolean _mute;
}
