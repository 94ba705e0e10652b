package jp.co.quarenia.an.nadepiyo;

/**
 * ビルド時設定値
 */
public final class BuildConfig {

	/**
	 * デバッグか
	 * <p>
	 * trueはデバッグフラグ有りを表す
	 */
	public static final boolean DEBUG = false;
}
