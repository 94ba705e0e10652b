/*
 * Hosts the game. It makes the window fullscreen and keeps the screen on, installs a cocos2d GL
 * view, configures the shared director, preloads music and effects through Sounds, and starts
 * MainScene. Lifecycle callbacks pass pause and resume to both the director and the background
 * music, and pass destroy to the director. The options menu adds two items, and each one opens a
 * GameConfig address with a view intent.
 */
package jp.co.quarenia.an.nadepiyo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import jp.co.quarenia.an.nadepiyo.scene.MainScene;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

/**
 * 撫でピヨ！
 */
public class NadepiyoActivity extends Activity {

	private static final String TAG = "NadepiyoActivity";

	// ==================================
	// 変数
	// ==================================

	protected CCGLSurfaceView glSurfaceView;

	// ==================================
	// ライフサイクル
	// ==================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls come ahead of
		// the view setup below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// set up cocos2d
		glSurfaceView = new CCGLSurfaceView(this);
		setContentView(glSurfaceView);
		CCDirector director = CCDirector.sharedDirector();
		director.attachInView(glSurfaceView);
		director.setDisplayFPS(false);
		// The interval is one sixtieth of a second, a target of 60 frames per second.
		director.setAnimationInterval(1.0f / 60.0f);
		// 縦向き
		director.setDeviceOrientation(1);
		// This runs after the director is attached. If reflection fails, a warning is logged and
		// the director keeps its own projection.
		setUpProjection(director);

		// set up SoundEngine
		Sounds sounds = Sounds.get();
		// Placed after the director is attached, because Sounds gets its context through
		// CCDirector.getActivity().
		sounds.preloadBackgroundMusic();
		sounds.preloadEffects(
				R.raw.piyo01,
				R.raw.piyo02,
				R.raw.piyo03);

		CCScene scene = MainScene.scene();
		director.runWithScene(scene);
	}

	private void setUpProjection(CCDirector director) {
		try {
			// Writes a private field of CCDirector by name; a renamed or missing field raises
			// NoSuchFieldException, which the catch below logs.
			Field field = director.getClass().getDeclaredField("projection_");
			field.setAccessible(true);
			// 2D投影
			field.set(director, 1);
		} catch (Exception e) {
			Log.w(TAG, "Can not access field 'projection_' on CCDirector.", e);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the director and the background music together; onResume undoes both in the same
		// order.
		CCDirector.sharedDirector().pause();
		Sounds.get().pauseBackgroundMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCDirector.sharedDirector().resume();
		Sounds.get().resumeBackgroundMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CCDirector.sharedDirector().end();
	}

	// ==================================
	// オプションメニュー
	// ==================================

	/**
	 * 公式サイトメニューID
	 */
	private static final int MENU_ID_OFFICIAL_SITE = 0x02;

	/**
	 * クレジットメニューID
	 */
	private static final int MENU_ID_CREDIT = 0x03;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ID_OFFICIAL_SITE, Menu.NONE, getString(R.string.menu_title_official_site));
		menu.add(Menu.NONE, MENU_ID_CREDIT, Menu.NONE, getString(R.string.menu_title_credit));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case MENU_ID_OFFICIAL_SITE: {
			final Uri uri = Uri.parse(GameConfig.OFFICIAL_SITE_URL);
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		}
		case MENU_ID_CREDIT: {
			final Uri uri = Uri.parse(GameConfig.CREDIT_URL);
			final Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		}
		default:
			break;
		}
		// Both items continue to the superclass call after starting the view intent, so the method
		// returns whatever Activity returns.
		return super.onOptionsItemSelected(item);
	}
}
