/*
 * Hands out one lazily created Handler per Sensor class, so sensors of the same class share a
 * queue.
 */
package jp.co.quarenia.an.nadepiyo.motion.sensor;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SensorHandlers {
    // センサー毎のHandler(Sensorのクラスを引数にHandlerを返す)
    private Map<Class<? extends Sensor>, Handler> handlers = new ConcurrentHashMap<Class<? extends Sensor>, Handler>();

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the first caller for a
     * class fixes that thread.
     */
    public Handler getHandler(Class<? extends Sensor> sensor) {
        if (!handlers.containsKey(sensor)) {
            handlers.put(sensor, new Handler());
        }
        return handlers.get(sensor);
    }
}
