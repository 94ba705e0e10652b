/*
 * Holds the shared state of one chick: the current Chick state object, its screen position, the
 * pending ChickEvent, the sensor handlers and a concurrent map of shared data. Chick states read
 * and change this context: they set action flags through the begin and end methods, move the
 * position, and hand over to a new state through replaceChick. Position is kept with y measured
 * down from the top of the display, and getSprite flips it into cocos2d's bottom-up coordinates.
 * The constructor loads the sprite sheets before it creates the first NormalChick.
 */
package jp.co.quarenia.an.nadepiyo.chick;

import android.util.DisplayMetrics;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.quarenia.an.nadepiyo.GameConfig;
import jp.co.quarenia.an.nadepiyo.SpriteSheets;
import jp.co.quarenia.an.nadepiyo.Sprites;
import jp.co.quarenia.an.nadepiyo.chick.impl.NormalChick;
import jp.co.quarenia.an.nadepiyo.motion.sensor.SensorHandlers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * <p>
 * チック操作のコンテキスト
 * </p>
 */
public class ChickManagedContext implements Serializable {

    // チックの状態
    private boolean inEventAction;
    private boolean inAutoAction;

    /**
     * チックの状態を保持する
     */
    private Chick chick;

    /**
     * チックの位置
     */
    private CGPoint position = GameConfig.getCenterPoint();

    /**
     * チックイベント
     */
    private ChickEvent chickEvent = new ChickEvent();

    /**
     * センサーハンドラー
     */
    private SensorHandlers sensorHandlers;

    /**
     * 共通のデータ
     */
    private Map<String, Object> sharedState = new ConcurrentHashMap<String, Object>();

    /**
     * Package-private, so instances come from inside this package, as ChickManagedContextFactory
     * does.
     */
    ChickManagedContext() {

        this.sensorHandlers = new SensorHandlers();

        // デフォルトの状態
        // TODO:スプライトを読み込む処理は別コンテキストでもできるように検討
        SpriteSheets.addSpriteFrames(SpriteSheets.Chick.PLIST_NAME_01);
        SpriteSheets.addSpriteFrames(SpriteSheets.Chick.PLIST_NAME_02);
        // The third and fourth sheets are loaded only when the density is above DENSITY_HIGH.
        if (Sprites.getDpi() > DisplayMetrics.DENSITY_HIGH) {
            SpriteSheets.addSpriteFrames(SpriteSheets.Chick.PLIST_NAME_03);
            SpriteSheets.addSpriteFrames(SpriteSheets.Chick.PLIST_NAME_04);
        }
        // The first state is created last and is given this context, so the sensor handlers and
        // sprite frames already exist when it is built.
        chick = new NormalChick(this);

    }

    /**
     * チックの状態を返す
     *
     * @return
     */
    public Chick getChick() {
        return chick;
    }

    /**
     * チックの位置を返す
     *
     * @return
     */
    public CGPoint getPosition() {
        return position;
    }

    /**
     * チックイベントを返す
     *
     * @return
     */
    public ChickEvent getChickEvent() {
        return chickEvent;
    }

    /**
     * イベント要因のアクション中の場合はtrue
     *
     * @return
     */
    public boolean inEventAction() {
        return inEventAction;
    }

    /**
     * 自動アクション中ならtrueを返す
     *
     * @return
     */
    public boolean inAutoAction() {
        return inAutoAction;
    }

    /**
     * センサーハンドラーを返す
     *
     * @return
     */
    public SensorHandlers getSensorHandlers() {
        return sensorHandlers;
    }

    /**
     * 共通のデータを返す
     *
     * @return
     */
    public Map<String, Object> getSharedState() {
        return sharedState;
    }

    /**
     * チックを置き換える
     *
     * @param chick
     */
    public void replaceChick(Chick chick) {
        // Only the auto flag is cleared, so the new state can start its own auto action;
        // inEventAction keeps whatever value it had.
        this.chick = chick;
        endAutoAction();
    }

    public CCSprite getSprite(String spriteFrameName) {
        CCSprite sprite = CCSprite.sprite(spriteFrameName, true);
        CGSize displaySize = CCDirector.sharedDirector().displaySize();
        // Converts from top-down to bottom-up y. For example, with a display height of 800 and
        // position.y of 100, the sprite is placed at GL y 700.
        CGPoint glPoint = CGPoint.ccp(position.x, displaySize.height - position.y);
        sprite.setPosition(glPoint);
        return sprite;
    }

    /**
     * イベント要因のアクションを開始する
     */
    public void beginEventAction() {
        inEventAction = true;
    }

    /**
     * 自動アクションを開始する
     */
    public void beginAutoAction() {
        inAutoAction = true;
    }

    /**
     * アクションを終了する <br/>
     * (イベント要因・自動アクション両方を終了)
     */
    public void endEventAction() {
        // Unlike endAutoAction, this clears both flags, so inAction becomes false.
        inEventAction = false;
        inAutoAction = false;
    }

    /**
     * 自動アクションを終了する <br/>
     * (状態遷移時に使用)
     */
    public void endAutoAction() {
        inAutoAction = false;
    }

    /**
     * アクション中の場合はtrue
     *
     * @return
     */
    public boolean inAction() {
        return inEventAction || inAutoAction;
    }

    /**
     * 相対的にチックを移動する
     *
     * @param x
     * @param y
     */
    public void moveBy(int x, int y) {
        // No bounds check is done here; isScreenEndOver tests the same offset without moving the
        // chick.
        position = CGPoint.ccp(position.x + x, position.y + y);
    }

    /**
     * チックを移動する
     *
     * @param x
     * @param y
     */
    public void moveTo(int x, int y) {
        position = CGPoint.ccp(x, y);
    }

    /**
     * 画面端に到達しそう場合はtrueを返す
     *
     * @param x
     * @param y
     * @return
     */
    public boolean isScreenEndOver(int x, int y) {
        // The chick counts as in bounds while 0 ≤ x ≤ END_POINT_RIGHT and 0 ≤ y ≤
        // END_POINT_BOTTOM, with both edges included. For example, with position.x 10 and offset x
        // −15, the result is −5, so the method returns true.
        return (position.x + x > GameConfig.END_POINT_RIGHT)
                || position.x + x < 0
                || position.y + y < 0
                || position.y + y > GameConfig.END_POINT_BOTTOM;
    }

}
