package com.lanrenia.sdk.core.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-memory cache (AnalyAgent keeps its role-info counter "level_flag" here). Nothing is
 * persisted: after clear() or a restart, get returns null.
 */
public class CacheStore {
    private static final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static void put(String key, Object value) {
        cache.put(key, value);
    }

    public static Object get(String key) {
        return cache.get(key);
    }

    public static void clear() {
        cache.clear();
    }
}
