/*
 * Draws a menu in the top-right corner: a root button that opens and closes a column of option
 * buttons below it, one for sound and one for the clock. On touch-down the layer keeps the tag of
 * the pressed button, and it cancels the press if the finger leaves that button's rect. On release
 * it runs the button's delegate, then opens or closes the column according to the root button's
 * disabled flag. Sprites are rebuilt by changeButton whenever a button's look changes. Option
 * sprites exist only while the column is open.
 */
package jp.co.quarenia.an.nadepiyo.layer;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import jp.co.quarenia.an.nadepiyo.Sounds;
import jp.co.quarenia.an.nadepiyo.SpriteSheets;
import jp.co.quarenia.an.nadepiyo.scene.MainScene;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncND;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class ChickMenuLayer extends CCLayer {

	private CGSize displaySize;
	
	private CGSize buttonSize;
	
	private int menuButtonInterval;
	private int menuButtonPointXStart;
	private int menuButtonPointYStart;

	/**
	 * Used both as the root button's tag and as the z-order for every button sprite.
	 */
	private static final int MENU_BUTTON_ROOT = 1;
	
	boolean ontouch;
	int ontouchButtonTag;
	
	private MenuButton rootButton;
	private List<MenuButton> buttons;
	
	public ChickMenuLayer() {
		this.setIsTouchEnabled(true);
		initData();
		initRootButton();
		initButtons();
	}

	private void initData() {
		SpriteSheets.addSpriteFrames(SpriteSheets.MenuButton.PLIST_NAME);
		
		displaySize = CCDirector.sharedDirector().displaySize();
		buttonSize = CCSprite.sprite("menu-button-open.png", true).getContentSize();
		
		// ボタン位置計算式
		menuButtonInterval = (int) (buttonSize.height + 10);
		menuButtonPointXStart = (int) (displaySize.width - buttonSize.width / 2 - 10);
		menuButtonPointYStart = (int) (displaySize.height - buttonSize.height / 2 - 10);
	}
	
	private void initRootButton() {
		
		rootButton = new MenuButton("menu-button-open.png", "menu-button-close.png", new MenuButtonEventDelegate() {
			@Override
			public void onEvent(MenuButton button) {
				// 押したら表示/非表示をスイッチする
				button.disabled = !button.disabled;
			}
		});
		
		// 画像を乗っける
		CGPoint point = CGPoint.ccp(menuButtonPointXStart, menuButtonPointYStart);
		rootButton.tag = MENU_BUTTON_ROOT;
		rootButton.x = (int) point.x;
		rootButton.y = (int) point.y;
		CCSprite buttonSprite = CCSprite.sprite(rootButton.fileName, true);
		buttonSprite.setPosition(point);
		addChild(buttonSprite, MENU_BUTTON_ROOT, rootButton.tag);
	}
	
	private void initButtons() {

		buttons = new ArrayList<MenuButton>();
		buttons.add(new MenuButton("menu-button-onaudio.png", "menu-button-offaudio.png", new MenuButtonEventDelegate() {
			@Override
			public void onEvent(MenuButton button) {
				button.disabled = !button.disabled;
				// 音楽のOn/Off
				Sounds.get().toggle();
			}
		}));
		buttons.add(new MenuButton("menu-button-onclock.png", "menu-button-offclock.png", new MenuButtonEventDelegate() {
			@Override
			public void onEvent(MenuButton button) {
				button.disabled = !button.disabled;
				// 時計のOn/Off
				ChickLayer chickLayer = (ChickLayer) getParent().getChildByTag(MainScene.CHICK_LAYER);
				// Here disabled true means the clock is off. The ChickLayer is found through the
				// parent's child tagged MainScene.CHICK_LAYER, so this layer must share a parent
				// with it.
				if(button.disabled) {
					// invisibleにする
					chickLayer.unvisualizeClock();
				} else {
					// visibleにする
					chickLayer.visualizeClock();
				}
			}
		}));
		
		
		int xPoint = menuButtonPointXStart;
		int yPoint = menuButtonPointYStart;
		// 初期Y
		yPoint -= menuButtonInterval;
		for (int i = 0; i < buttons.size(); i++) {
			CGPoint buttonPoint = CGPoint.ccp(xPoint, yPoint);

			MenuButton button = buttons.get(i);
			button.tag = i + 2;
			button.x = (int) buttonPoint.x;
			button.y = (int) buttonPoint.y;
			
			yPoint -= menuButtonInterval;
		}
	}
	
	/**
	 * ボタンを開く
	 */
	private void openMenu(boolean fade) {
		for (MenuButton button : buttons) {
			changeButton(button, false, fade);
		}
		
	}

	/**
	 * ボタンを閉じる
	 */
	private void closeMenu() {

		for (int i = 0; i < buttons.size(); i++) {
			
			MenuButton button = buttons.get(i);
			CCFadeOut fadeOut = CCFadeOut.action(0.25f);
			// The tag is passed as data so that endCloseAction can remove the sprite once its fade
			// ends.
			CCCallFunc funcSelector = CCCallFuncND.action(this, "endCloseAction", i + 2);
			CCSequence sequence = CCSequence.actions(fadeOut, funcSelector);
			
			CCNode node = getChildByTag(button.tag);
			node.runAction(sequence);			
		}
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// タッチしたボタンのタグを保持
		if (isTouch(event, rootButton)) {
			changeButton(rootButton, true, false);
			ontouch = true;
			ontouchButtonTag = rootButton.tag;
		} else if (rootButton.disabled) {
			for (MenuButton button : buttons) {
				if (isTouch(event, button)) {
					changeButton(button, true, false);
					ontouch = true;
					ontouchButtonTag = button.tag;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (ontouch) {
			// 移動中は範囲内かみる
			MenuButton button = getButtonByTag(ontouchButtonTag);
			if (!isTouch(event, button)) {
				ontouch = false;
				changeButton(button, false, false);
			}
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (ontouch) {
			// 選択したボタンが待機対象
			MenuButton button = getButtonByTag(ontouchButtonTag);
			boolean isRootButtonPush = false;
			// The delegate runs before the root is redrawn, so the root's image shows its new open
			// or closed state. Only a press on the root fades the column in. Pressing an option
			// while open redraws the column without a fade, showing that option's flipped image.
			if (button.tag == MENU_BUTTON_ROOT) {
				isRootButtonPush = true;
			}
			// 離したら実行
			if (isRootButtonPush) {
				rootButton.eventDelegate.onEvent(rootButton);
			} else {
				button.eventDelegate.onEvent(button);
			}
			
			changeButton(rootButton, false, false);
			// ボタンを開く
			if (rootButton.disabled) {
				openMenu(isRootButtonPush);
			} else {
				closeMenu();
			}
			ontouch = false;
		}
		
		return true;
	}
	
	private void changeButton(MenuButton button, boolean ontouch, boolean isFadeIn) {
		// 既にある場合は削除
		if (getChildByTag(button.tag) != null) {
			removeChildByTag(button.tag, false);
		}

		// disabledによってファイル名判断
		String fileName = button.disabled ? button.disableFileName : button.fileName; 
		// ボタン表示設定
		String imagefileName = ontouch ? ontouchFileName(fileName) : fileName;
		CCSprite buttonSprite = CCSprite.sprite(imagefileName, true);
		buttonSprite.setPosition(CGPoint.ccp(button.x, button.y));
		addChild(buttonSprite, MENU_BUTTON_ROOT, button.tag);
		
		// フェードイン指定があればルート以外のボタンをフェードインする
		if (isFadeIn && button.tag != MENU_BUTTON_ROOT) {
			CCFadeIn fadeIn = CCFadeIn.action(0.25f);
			buttonSprite.runAction(fadeIn);
		}
	}
	
	private String ontouchFileName(String fileName) {
		// indexOf finds the first dot, so the suffix is inserted before the first dot in the name.
		// Image names must contain only the extension's dot.
		int lastIndex = fileName.indexOf(".");
		return String.format("%s-ontouch%s", fileName.substring(0, lastIndex),
								fileName.substring(lastIndex, fileName.length()));
	}
	
	/**
	 * ボタンとの当たり判定
	 */
	private boolean isTouch(MotionEvent event, MenuButton button) {
		CGPoint point = CGPoint.ccp(event.getX(), event.getY());
		// Touch y runs down from the top while sprite y runs up, so the centre is flipped to
		// displaySize.height - button.y. Example: y 1230 on a 1280 display becomes 50. The rect
		// size is taken from the normal image, and a new sprite is built on every hit test.
		CGRect rect = rectForSprite(CCSprite.sprite(button.fileName, true), button.x, (int) (displaySize.height - button.y));
		return CGRect.containsPoint(rect, point);
	}
	
	/**
	 * 範囲を決める
	 */
	private CGRect rectForSprite(CCSprite sprite, int x, int y) {
		float height = sprite.getContentSize().height;
		float width = sprite.getContentSize().width;
		return CGRect.make(x - width/2, y - height/2, width, height);
	}
	
	public void endCloseAction(Object sender, Object object) {
		// 閉じ切ったら削除してずれないようにする
		removeChildByTag((Integer)object, false);
	}
	
	private MenuButton getButtonByTag(int tag) {
		if (rootButton.tag == tag) {
			return rootButton;
		}

		for (MenuButton button : buttons) {
			if (button.tag == tag) {
				return button;
			}
		}
		
		// Callers pass only ontouchButtonTag, which is always copied from an existing button's
		// tag.
		return null;
	}
	
	private interface MenuButtonEventDelegate {
		public void onEvent(MenuButton button);
	}
	
	/**
	 * Holds one button's images, its delegate, and its tag, which is also its sprite's child tag.
	 * x and y are the centre in layer coordinates, and disabled selects disableFileName.
	 */
	private static class MenuButton {
		public String fileName;
		public String disableFileName;
		public MenuButtonEventDelegate eventDelegate;
		public int tag;
		public int x;
		public int y;
		public boolean disabled;
		public MenuButton(String fileName, String disableFileName, MenuButtonEventDelegate eventDelegate) {
			this.fileName = fileName;
			this.disableFileName = disableFileName;
			this.eventDelegate = eventDelegate;
		}
	}
}
