/*
 * Process-wide random helper backed by SecureRandom. The protected constructor lets a subclass
 * supply another Random.
 */
package jp.co.quarenia.an.nadepiyo.util;

import java.security.SecureRandom;
import java.util.Random;

public class Randoms {
    private Random random;
    private static Randoms randoms = new Randoms();

    protected Randoms() {
        this(new SecureRandom());
    }

    protected Randoms(Random random) {
        this.random = random;
    }

    /**
     * 乱数判定を生成します。
     */
    public boolean isHitFrom(int denominator) {
        // True with a chance of 1 in denominator, for example 1 in 4 for 4. The denominator must
        // be positive.
        return random.nextInt(denominator) == 0;
    }

    /**
     * 乱数値を生成します。
     */
    public int value(int num){
        return random.nextInt(num);
    }

    public static Randoms get() {
        return randoms;
    }
}
