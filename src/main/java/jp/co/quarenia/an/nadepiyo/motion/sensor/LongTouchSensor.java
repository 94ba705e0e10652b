/*
 * Detects a long press by posting one delayed callback to a Handler when a touch starts and
 * withdrawing it when the touch ends. If cancel comes before the delay ends, the delegate is never
 * called.
 */
package jp.co.quarenia.an.nadepiyo.motion.sensor;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class LongTouchSensor implements Sensor {
    public interface LongTouchSensorDelegate {
        void detection(float time);
    }

    private Handler handler;
    private Runnable runnable;
    /**
     * Delay in seconds, also the value handed to the delegate on detection.
     */
    private float time;

    public LongTouchSensor(Handler handler, float time, LongTouchSensorDelegate delegate) {
        this.handler = handler;
        this.runnable = new DetectionRunnable(time, delegate);
        this.time = time;
    }

    /**
     * Seconds become truncated milliseconds, so 1.5 gives 1500, and each call queues one more run.
     */
    public synchronized void start() {
        // time秒後にユーザ長押し判定のイベントを発火する
        handler.postDelayed(runnable, (long) (time * 1000));
    }

    /**
     * Since start always posts this one Runnable, removeCallbacks drops every copy still queued.
     */
    public synchronized void cancel() {
        // タッチオフの場合、runnableのキューにいるイベントを破棄する
        handler.removeCallbacks(runnable);
    }

    private class DetectionRunnable implements Runnable {
        private float time;
        /**
         * Held weakly so a queued callback does not keep the delegate alive; once it is collected
         * the callback does nothing.
         */
        private WeakReference<LongTouchSensorDelegate> delegate;

        public DetectionRunnable(float time, LongTouchSensorDelegate delegate) {
            this.time = time;
            this.delegate = new WeakReference<LongTouchSensorDelegate>(delegate);
        }

        @Override
        public void run() {
            LongTouchSensorDelegate delegate = this.delegate.get();
            if (delegate != null) {
                delegate.detection(this.time);
            }
        }
    }
}
