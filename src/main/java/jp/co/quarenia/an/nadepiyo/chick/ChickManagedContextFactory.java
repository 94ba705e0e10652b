/*
 * Lazily creates one process-wide factory that maps string keys to chick contexts and creates a
 * context the first time each key is asked for. destroy clears the map and drops the factory, so
 * the next get starts with no contexts.
 */
package jp.co.quarenia.an.nadepiyo.chick;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * チック情報を保持するコンテキストファクトリ
 * </p>
 */
public final class ChickManagedContextFactory {

    private static final String DEFAULT_CONTEXT_KEY = "DEFAULT_CONTEXT";

    /**
     * インスタンス
     */
    private static ChickManagedContextFactory factory;

    /**
     * コンテキスト
     */
    private Map<String, ChickManagedContext> contexts = new ConcurrentHashMap<String, ChickManagedContext>();

    private ChickManagedContextFactory() {
    }

    public static ChickManagedContextFactory get() {
        // get and destroy lock on the same class object, so a get cannot race with the factory
        // being torn down.
        synchronized (ChickManagedContextFactory.class) {
            if (factory == null) {
                factory = new ChickManagedContextFactory();
            }
            return factory;
        }
    }

    public static void destroy() {
        synchronized (ChickManagedContextFactory.class) {
            if (factory != null) {
                // Contexts that callers already hold stay usable, but later lookups through a new
                // factory create fresh ones.
                factory.contexts.clear();
                factory = null;
            }
        }
    }

    /**
     * 名前付きのコンテキストが存在する場合は返す。<br/>
     * 存在しない場合は作成する
     *
     * @param key
     * @return
     */
    public synchronized ChickManagedContext getContext(String key) {
        // The check and the put happen under the method lock, so concurrent callers with the same
        // key receive the same context.
        if (!contexts.containsKey(key)) {
            contexts.put(key, new ChickManagedContext());
        }
        return contexts.get(key);
    }

    /**
     * 単一のコンテキストだけ使う場合用
     *
     * @return
     */
    public ChickManagedContext getContext() {
        return getContext(DEFAULT_CONTEXT_KEY);
    }

}
