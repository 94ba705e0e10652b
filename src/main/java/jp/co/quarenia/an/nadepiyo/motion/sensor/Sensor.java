/*
 * Empty marker interface whose implementing classes key the per-sensor Handlers.
 */
package jp.co.quarenia.an.nadepiyo.motion.sensor;

public interface Sensor {

}
