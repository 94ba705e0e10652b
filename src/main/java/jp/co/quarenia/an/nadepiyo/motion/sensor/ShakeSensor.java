/*
 * Classifies each accelerometer sample as a violent shake, a fall, a right or left tilt, or
 * nothing. Each axis keeps a Shake that counts sign swings beyond 4 in either direction within one
 * second. Five swings on any axis win over the fixed range checks. Any detection resets all three
 * counters, so the next event starts from zero.
 */
package jp.co.quarenia.an.nadepiyo.motion.sensor;

import java.util.Calendar;
import java.util.Date;

public class ShakeSensor implements Sensor {
    public enum ShakeType {
        NONE, // 未検知
        FIVE_MORE_SHAKE, // 激しく揺れている
        FALL, // 落下
        RIGHT_TILT, // 右へ傾けた
        LEFT_TILT // 左へ傾けた
    }
    /**
     * Per-axis swing counter. Plus tells which side must be crossed next, and it starts false, so
     * the first counted swing must go below -4.
     */
    class Shake {
        public Date shakeStartDate;
        public int shakeCount;
        public boolean plus;

        public Shake() {
            this.clear();
        }

        public void update(float accel) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.shakeStartDate);
            calendar.add(Calendar.SECOND, 1);

            Date shakeDateOfOneSecondAfter = calendar.getTime();

            // The window runs from the last clear, not from the first swing. A sample arriving
            // after it only clears and is not counted.
            if (shakeCount != 0 && (new Date()).compareTo(shakeDateOfOneSecondAfter) > 0) {
                // １秒を超えたのでクリア
                this.clear();
            }
            else {
                // カウント＆プラスマイナス反転判定
                if (plus && accel > VIOLENCE) {
                    plus = false;
                    shakeCount ++;
                }
                else if (!plus && accel < -VIOLENCE) {
                    plus = true;
                    shakeCount ++;
                }
            }
        }

        public void clear() {
            this.shakeStartDate = new Date();
            this.shakeCount = 0;
            this.plus = false;
        }
    }

    private static final float VIOLENCE = 4.0F;

    private Shake xShake = new Shake();
    private Shake yShake = new Shake();
    private Shake zShake = new Shake();

    public ShakeType getShakeType(float ax, float ay, float az) {
        // 加速度X Y Zのプラスマイナス反転回数をカウント
        xShake.update(ax);
        yShake.update(ay);
        zShake.update(az);

        ShakeType type = ShakeType.NONE;

        if (xShake.shakeCount >= 5 || yShake.shakeCount >= 5 || zShake.shakeCount >= 5) {
            // 激しく揺れているので常にHIT
            type = ShakeType.FIVE_MORE_SHAKE;
        }
        else {
            // The ranges are checked in order, so ay -10 with ax 7 yields FALL. With ay 0, ax -7
            // yields RIGHT_TILT.
            if (ay <= -9.5F && ay >= -10.3F) {
                type = ShakeType.FALL;
            }
            else if (ax <= -6.0F && ax >= -8.0F) {
                type = ShakeType.RIGHT_TILT;
            }
            else if (ax >= 6.0F && ax <= 8.0F) {
                type = ShakeType.LEFT_TILT;
            }
        }

        if (type != ShakeType.NONE) {
            xShake.clear();
            yShake.clear();
            zShake.clear();
        }

        return type;
    }
}
