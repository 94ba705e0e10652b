/*
 * Runtime-retained annotation for types, whose enabled flag defaults to false and can be read by
 * reflection.
 */
package jp.co.quarenia.an.nadepiyo.motion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Accelerometer {
    boolean enabled() default false;
}
