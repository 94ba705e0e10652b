/*
 * Callback that receives the x, y and z acceleration values on each change.
 */
package jp.co.quarenia.an.nadepiyo.motion;

public interface AccelerometerDelegate {
    void accelerometerChanged(float ax, float ay, float az);
}
