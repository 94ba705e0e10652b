/*
 * Picks density folders and screen-size variants for image assets. getPathPrefix maps the density
 * from getDpi to a drawable folder name. getSprite adds that folder to a file name and uses a
 * variant named after the display's height and width when the asset folder lists one.
 */
package jp.co.quarenia.an.nadepiyo;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Arrays;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

/**
 * スプライトユーティリティ
 */
public final class Sprites {

	// ==================================
	// コンストラクタ
	// ==================================

	/**
	 * コンストラクタ
	 */
	private Sprites() {}

	// ==================================
	// クラス変数
	// ==================================

	/**
	 * 画面密度を取得する。
	 * @return　画面密度(DPI)
	 */
	public static int getDpi() {
		final WindowManager wm = (WindowManager)CCDirector.sharedDirector().getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		return metrics.densityDpi;
	}

	/**
	 * パスの接頭辞を取得する。
	 * @return パスの接頭辞
	 */
	public static String getPathPrefix() {
		// DPIによる分岐
		final String prefix;
		final int dpi = getDpi();
		// The thresholds are the Android density constants 120, 160 and 240; for example, 213 dpi
		// falls into hdpi, and anything above 240 falls into xhdpi.
		if (dpi <= DisplayMetrics.DENSITY_LOW) {
			prefix = "drawable-ldpi/";
		} else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
			prefix = "drawable-mdpi/";
		} else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
			prefix = "drawable-hdpi/";
		} else {
			prefix = "drawable-xhdpi/";
		}
		return prefix;
	}

	/**
	 * スプライトを取得する。
	 * <p>
	 * 画面サイズ(高さx幅)付きのファイルがアセットにあればそれを、無ければ元のファイルを使う。
	 * @param fileName ファイル名
	 * @return スプライト
	 */
	public static CCSprite getSprite(final String fileName) {
		if (fileName == null) {
			throw new IllegalArgumentException("FileName is null.");
		}

		final String path = getPathPrefix() + fileName;
		final CGSize size = CCDirector.sharedDirector().displaySize();

		// A name with no dot gives -1 here, and the substring calls then throw
		// StringIndexOutOfBoundsException.
		int extIdx = path.lastIndexOf('.');
		String base = path.substring(0, extIdx);
		String ext = path.substring(extIdx);

		String dir;
		int slashIdx = path.lastIndexOf("/");
		// The density prefix always contains a slash, so for paths built above this branch is not
		// taken.
		if (slashIdx < 0) {
			dir = "";
		} else {
			dir = path.substring(0, slashIdx);
			base = base.substring(slashIdx + 1, base.length());
		}

		// Example: bg.png on an mdpi display 800 high and 480 wide gives dir drawable-mdpi, base
		// bg and the candidate bg-800x480.png.
		String tmp = base + "-" + (int)size.height + "x" + (int)size.width + ext;

		final AssetManager assetManager = CCDirector.sharedDirector().getActivity().getAssets();
		final String[] files;
		try {
			files = assetManager.list(dir);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// binarySearch needs the listed names in ascending order; when the candidate is not found,
		// the plain name is used instead, such as bg.png.
		if (files == null || Arrays.binarySearch(files, tmp) < 0) {
			tmp = base + ext;
		}

		if (slashIdx < 0) {
			return CCSprite.sprite(tmp);
		}
		return CCSprite.sprite(dir + "/" + tmp);
	}

}
