/*
 * Renders an HH:MM clock as five sprites, two hour digits, a colon and two minute digits, added to
 * a target node under tags and a z-order the caller supplies. Before initialize draws the digits,
 * every setter must be called and the hour and minute seeded. observeClock then compares the
 * system time with the stored values and replaces only the digit sprites that changed.
 * visualizeClock and unvisualizeClock fade each child of the target whose tag matches one of the
 * five clock tags.
 */
package jp.co.quarenia.an.nadepiyo.layer;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import jp.co.quarenia.an.nadepiyo.GameConfig;
import jp.co.quarenia.an.nadepiyo.SpriteSheets;

import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * 時計表示
 *
 */
public class TimeClock {

	private int timeSizeWidth;

	private int xPointCenter; 
	private int yPointTime;
	
	private int hourTensPlaceTag;
	private int hourOnesPlaceTag;
	private int colonTag;
	private int minuteTensPlaceTag;
	private int minuteOnesPlaceTag;
	
	private int xDiff;
	
	private int currentHour;
	private int currentMinute;
	
	private int z;
	
	private WeakReference<CCNode> targetNode;

	
	public TimeClock() {
		
		SpriteSheets.addSpriteFrames(SpriteSheets.Time.PLIST_NAME);
		
		xPointCenter = (int) GameConfig.getCenterPoint().x; 
		// The clock row sits one eighth of the display height below the top; a 1280-high display
		// puts it at y 1120.
		yPointTime = (int) (CCDirector.sharedDirector().displaySize().height
				- CCDirector.sharedDirector().displaySize().height / 8);
		
		// timeSizeWidth is twice the width of the sprite for digit 0, and xDiff is an eighth of
		// that. A 40-pixel digit gives 80 and 10.
		timeSizeWidth = (int) CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, 0), true).getContentSize().width * 2;
		xDiff = timeSizeWidth / 8;
	}
	
	public void initialize() {

		CCNode targetNode = this.targetNode.get();
		
		// 時
		CCSprite hourTensPlaceSprite = CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, currentHour / 10), true);
		// With timeSizeWidth 80 and xDiff 10, the five centres sit at -90, -50, -10, +30 and +70
		// from xPointCenter. observeClock repeats these offsets, so both places must change
		// together.
		hourTensPlaceSprite.setPosition(CGPoint.ccp(xPointCenter - timeSizeWidth - xDiff, yPointTime));
		targetNode.addChild(hourTensPlaceSprite, z, hourTensPlaceTag);
		
		CCSprite hourOnesPlaceSprite = CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, currentHour % 10), true);
		hourOnesPlaceSprite.setPosition(CGPoint.ccp(xPointCenter - timeSizeWidth/2 - xDiff, yPointTime));
		targetNode.addChild(hourOnesPlaceSprite, z, hourOnesPlaceTag);
		
		// コロン
		CCSprite colonSprite = CCSprite.sprite(SpriteSheets.Time.COLON, true);
		colonSprite.setPosition(CGPoint.ccp(xPointCenter - xDiff, yPointTime));
		targetNode.addChild(colonSprite, z, colonTag);

		// 分
		CCSprite minuteTensPlaceSprite = CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, currentMinute / 10), true);
		minuteTensPlaceSprite.setPosition(CGPoint.ccp(xPointCenter + timeSizeWidth/2 - xDiff, yPointTime));
		targetNode.addChild(minuteTensPlaceSprite, z, minuteTensPlaceTag);
		
		CCSprite minuteOnesPlaceSprite = CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, currentMinute % 10), true);
		minuteOnesPlaceSprite.setPosition(CGPoint.ccp(xPointCenter + timeSizeWidth - xDiff, yPointTime));
		targetNode.addChild(minuteOnesPlaceSprite, z, minuteOnesPlaceTag);
	}

	/**
	 * 時計処理を監視する
	 */
	public void observeClock() {
		 
		CCNode targetNode = this.targetNode.get();
		Calendar calendar = Calendar.getInstance();
		// ２桁分判断
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		// 時間が変わったら
		if (currentHour != hour) {
			// 桁が変わったら
			int tensPlace = hour / 10;
			// The tens sprite is replaced only when its digit changes. Going from 09 to 10
			// replaces both digits, while 10 to 11 replaces only the ones.
			if (currentHour / 10 != tensPlace) {
				targetNode.removeChildByTag(hourTensPlaceTag, false);
				CCSprite hourTensPlaceSprite = CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, tensPlace), true);
				hourTensPlaceSprite.setPosition(CGPoint.ccp(xPointCenter - timeSizeWidth - xDiff, yPointTime));
				targetNode.addChild(hourTensPlaceSprite, z, hourTensPlaceTag);
			}
			// 1の位はいつでも作り直す
			targetNode.removeChildByTag(hourOnesPlaceTag, false);
			CCSprite hourOnesPlaceSprite = CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, hour % 10), true);
			hourOnesPlaceSprite.setPosition(CGPoint.ccp(xPointCenter - timeSizeWidth / 2 - xDiff, yPointTime));
			targetNode.addChild(hourOnesPlaceSprite, z, hourOnesPlaceTag);
			
			// The stored value is updated after the redraw, so the next tick compares against what
			// is on screen.
			currentHour = hour;
		}
		if (currentMinute != minute) {
			// 桁が変わったら
			int tensPlace = minute / 10;
			if (currentMinute / 10 != tensPlace) {
				targetNode.removeChildByTag(minuteTensPlaceTag, false);
				CCSprite minuteTensPlaceSprite = CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, tensPlace), true);
				minuteTensPlaceSprite.setPosition(CGPoint.ccp(xPointCenter + timeSizeWidth / 2 - xDiff, yPointTime));
				targetNode.addChild(minuteTensPlaceSprite, z, minuteTensPlaceTag);
			}
			// 1の位はいつでも作り直す
			targetNode.removeChildByTag(minuteOnesPlaceTag, false);
			CCSprite minuteOnesPlaceSprite = CCSprite.sprite(String.format(SpriteSheets.Time.FORMAT, minute % 10), true);
			minuteOnesPlaceSprite.setPosition(CGPoint.ccp(xPointCenter + timeSizeWidth - xDiff, yPointTime));
			targetNode.addChild(minuteOnesPlaceSprite, z, minuteOnesPlaceTag);

			currentMinute = minute;
		}

	}

	/**
	 * Matching the five clock tags keeps the fades off other children of the target, such as the
	 * chick sprite.
	 */
	private boolean isTargetTag(int tag) {
		if (tag == hourTensPlaceTag
				|| tag == hourOnesPlaceTag
				|| tag == colonTag
				|| tag == minuteTensPlaceTag
				|| tag == minuteOnesPlaceTag) {
			return true;
		}
		return false;
	}
	
	/**
	 * 時計のフェードイン処理を行う
	 */
	public void visualizeClock() {

		// Fades act only on the sprites present now. A sprite that observeClock creates later
		// starts fully opaque, which is why ChickLayer stops calling observeClock while the clock
		// is hidden.
		List<CCNode> nodes = targetNode.get().getChildren();
		
		for (CCNode node : nodes) {
			if (isTargetTag(node.getTag())) {
				CCFadeIn fadeIn = CCFadeIn.action(0.25f);
				node.runAction(fadeIn);
			}
		}
	}
	
	/**
	 * 時計のフェードアウト処理を行う
	 */
	public void unvisualizeClock() {
		
		List<CCNode> nodes = targetNode.get().getChildren();
		
		for (CCNode node : nodes) {
			if (isTargetTag(node.getTag())) {
				CCFadeOut fadeOut = CCFadeOut.action(0.25f);
				node.runAction(fadeOut);
			}
		}
	}

	// Setter
	public void setHourTensPlaceTag(int hourTensPlaceTag) {
		this.hourTensPlaceTag = hourTensPlaceTag;
	}


	public void setHourOnesPlaceTag(int hourOnesPlaceTag) {
		this.hourOnesPlaceTag = hourOnesPlaceTag;
	}


	public void setColonTag(int colonTag) {
		this.colonTag = colonTag;
	}


	public void setMinuteTensPlaceTag(int minuteTensPlaceTag) {
		this.minuteTensPlaceTag = minuteTensPlaceTag;
	}


	public void setMinuteOnesPlaceTag(int minuteOnesPlaceTag) {
		this.minuteOnesPlaceTag = minuteOnesPlaceTag;
	}


	public void setZ(int z) {
		this.z = z;
	}

	public void setTargetNode(CCNode targetNode) {
		// The target is held weakly, so get() returns null once the node has been collected.
		this.targetNode = new WeakReference<CCNode>(targetNode);
	}

	public void setCurrentHour(int currentHour) {
		this.currentHour = currentHour;
	}

	public void setCurrentMinute(int currentMinute) {
		this.currentMinute = currentMinute;
	}
	
}
