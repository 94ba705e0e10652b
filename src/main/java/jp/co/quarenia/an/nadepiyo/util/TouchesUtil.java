/*
 * Answers touch questions about the chick. It checks whether a point, or every pointer of a
 * multi-touch, falls inside a rectangle sized like a chick sprite and centred on the context's
 * position. It also finds which screen half a point lies in, and whether the point falls in a
 * full-width band at the chick's height. The tap helpers use the hit test to record a chick tap or
 * a plain single or double tap, with its point, on the context's ChickEvent.
 */
package jp.co.quarenia.an.nadepiyo.util;

import android.view.MotionEvent;

import jp.co.quarenia.an.nadepiyo.chick.ChickEvent;
import jp.co.quarenia.an.nadepiyo.chick.ChickManagedContext;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class TouchesUtil {

    private TouchesUtil() {

    }

    // タッチ座標とひよ子の重なり判定
    public static boolean isTouchChick(CGPoint location, String name, ChickManagedContext context) {
        // A sprite is built from the name on every call only to read its size. The position comes
        // from the context.
        CCSprite sprite = CCSprite.sprite(name, true);
        CGRect rect = rectForChickSprite(sprite, context);
        return CGRect.containsPoint(rect, location);
    }

    // 2点以上のタッチがすべてひよ子に重なっていればtrue
    public static boolean isMultiTouchChick(MotionEvent event, String name, ChickManagedContext context) {
        boolean result = false;
        int pointerCount = event.getPointerCount();
        // Fewer than two pointers always gives false, and the loop stops at the first pointer
        // outside the rectangle.
        if (pointerCount >= 2) {
            for (int i = 0; i < pointerCount; i++) {
                // Pointer coordinates go to the hit test as they are, without conversion.
                float x = event.getX(i);
                float y = event.getY(i);
                final boolean isHit = TouchesUtil.isTouchChick(CGPoint.ccp(x, y), name, context);
                if (!isHit) {
                    result = false;
                    break;
                }
                else {
                    result = true;
                }
            }
        }
        return result;
    }

    // スプライトの大きさとひよ子の位置から当たり判定の矩形を作る
    private static CGRect rectForChickSprite(CCSprite sprite, ChickManagedContext context) {
        // スプライトの横幅と縦幅の取得
        float h = sprite.getContentSize().height;
        float w = sprite.getContentSize().width;
        // 画像のポジションは画像の中心座標を指すので、中心から横幅と縦幅の半分を引く
        // なのでx,yの座標は矩形の左下の座標になる
        float x = context.getPosition().x - w / 2;
        // With the chick at (200, 300) and a 100 by 80 sprite, the rectangle spans x 150 to 250
        // and y 260 to 340.
        float y = context.getPosition().y - h / 2;

        // 新しく作れる矩形はx,yが左下の座標で横幅、縦幅を入力した大きさになる。
        return CGRect.make(x, y, w, h);
    }

    public static void setSingleTapEvent(ChickManagedContext context, CGPoint point) {
        final ChickEvent chickEvent = context.getChickEvent();

        // The hit size comes from the fixed normal chick image name, not from the tapped image.
        if (TouchesUtil.isTouchChick(point, "hiyoko-normal.png", context)) {
            chickEvent.setEventType(ChickEvent.ChickEventType.CHICK_SINGLE_TAP);
        }
        else {
            chickEvent.setEventType(ChickEvent.ChickEventType.SINGLE_TAP);
        }

        chickEvent.setLocation(point);
    }

    public static void setDoubleTapEvent(ChickManagedContext context, CGPoint point) {
        final ChickEvent chickEvent = context.getChickEvent();

        if (TouchesUtil.isTouchChick(point, "hiyoko-normal.png", context)) {
            chickEvent.setEventType(ChickEvent.ChickEventType.CHICK_DOUBLE_TAP);
        }
        else {
            chickEvent.setEventType(ChickEvent.ChickEventType.DOUBLE_TAP);
        }

        chickEvent.setLocation(point);
    }

    public static TouchesDirection getXDirection(CGPoint location) {
        // A point exactly at mid-width counts as RIGHT.
        if (location.x < (CCDirector.sharedDirector().displaySize().width / 2)) {
            return TouchesDirection.LEFT;
        }
        else {
            return TouchesDirection.RIGHT;
        }
    }

    public static TouchesDirection getYDirection(CGPoint location) {
        // A point exactly at mid-height counts as TOP.
        if (location.y < (CCDirector.sharedDirector().displaySize().height / 2)) {
            return TouchesDirection.BOTTOM;
        }
        else {
            return TouchesDirection.TOP;
        }
    }

    public static boolean isTouchYOnChick(CGPoint location, String name, ChickManagedContext context) {
        // Unlike isTouchChick, the sprite comes from the context and x is ignored. With an 80-high
        // sprite at y 300, any point with y from 260 to 340 hits.
        CCSprite sprite = context.getSprite(name);
        // スプライトの縦幅の取得
        float h = sprite.getContentSize().height;
        //横幅はでかいので画面いっぱいとした
        float w = CCDirector.sharedDirector().displaySize().width;
        // x座標は左側を始点とする
        float x = 0;
        // yは上下の中心に来るようにする
        float y = context.getPosition().y - h / 2;

        // 新しく作れる矩形はx,yが左下の座標で横幅、縦幅を入力した大きさになる。
        CGRect rect = CGRect.make(x, y, w, h);

        return CGRect.containsPoint(rect, location);
    }

    public static enum TouchesDirection {
        TOP, RIGHT, BOTTOM, LEFT
    }
}
