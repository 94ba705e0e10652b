/*
 * Tells single from double taps using a 250 ms delay on a Handler. The first tap stores its point
 * and schedules the single-tap callback. A second tap before that callback fires withdraws it and
 * reports a double tap at the second point. The count shared with the callback returns to 0 either
 * way.
 */
package jp.co.quarenia.an.nadepiyo.motion.sensor;

import android.os.Handler;

import java.lang.ref.WeakReference;

import org.cocos2d.types.CGPoint;

public class TapSensor implements Sensor {
    public interface TapSensorDelegate {
        void setSingleTapEvent(CGPoint point);
        void setDoubleTapEvent(CGPoint point);
    }
    private Handler handler;
    /**
     * One Runnable is reused for every first tap, so setPoint overwrites its point and
     * removeCallbacks targets it.
     */
    private SetSingleTapEventDelegate runnable;
    /**
     * Held weakly, so once the delegate is collected, taps are still counted but nothing is
     * reported.
     */
    private WeakReference<TapSensorDelegate> delegate;
    private int count;

    public TapSensor(Handler handler, TapSensorDelegate delegate) {
        this.handler = handler;
        this.runnable = new SetSingleTapEventDelegate(null);
        this.delegate = new WeakReference<TapSensorDelegate>(delegate);
    }

    public void setTapEvent(CGPoint point) {
        // 実行中のHandlerが1つなのでシンクロ設定
        synchronized (this) {
            // Any count other than 0 is treated as the second tap.
            switch (count) {
                case 0:
                    runnable.setPoint(point);
                    // タップを検知してから0.25秒後にSingleTap用のイベントを発火する
                    handler.postDelayed(runnable, 250);
                    count++;
                    break;
                default:
                    // 二回目のタップを検知した場合、SingleTap用のイベントをCancel
                    handler.removeCallbacks(runnable);
                    TapSensorDelegate tapDelegate = delegate.get();
                    if (tapDelegate != null) {
                        tapDelegate.setDoubleTapEvent(point);
                    }
                    count = 0;
                    break;
            }
        }
    }

    private class SetSingleTapEventDelegate implements Runnable {
        private CGPoint point;

        public SetSingleTapEventDelegate(CGPoint point) {
            this.point = point;
        }

        public void setPoint(CGPoint point) {
            this.point = point;
        }

        @Override
        public void run() {
            TapSensorDelegate tapDelegate = delegate.get();
            if (tapDelegate != null) {
                tapDelegate.setSingleTapEvent(this.point);
            }
            // Reset even when the delegate is gone, so the next tap starts a new pair.
            count = 0;
        }
    }

}
