/*
 * Static front that passes string and Serializable reads and writes to a StorageBackend. The plain
 * methods use the backend field, or StorageBackend.getDefault() when that field is null. The *With
 * variants take a backend argument instead.
 */
package com.lanrenia.sdk.storage;

import java.io.Serializable;

public final class Storage {

    private static StorageBackend backend;

    public static void put(String key, String value) {
        putWith(key, value, resolveBackend());
    }

    public static String get(String key) {
        return getWith(key, resolveBackend());
    }

    public static void putObject(String key, Serializable object) {
        putObjectWith(key, object, resolveBackend());
    }

    /**
     * The given backend is called directly, so a null bk throws a NullPointerException.
     */
    public static String getWith(String key, StorageBackend bk) {
        return bk.get(key);
    }

    public static Object getObject(String key) {
        return getObjectWith(key, resolveBackend());
    }

    public static void putWith(String key, String value, StorageBackend bk) {
        bk.put(key, value);
    }

    public static void putObjectWith(String key, Serializable object, StorageBackend bk) {
        bk.putObject(key, object);
    }

    public static Object getObjectWith(String key, StorageBackend bk) {
        return bk.getObject(key);
    }

    // 未设置时使用默认实现
    private static StorageBackend resolveBackend() {
        // Reads the field once into a local, so the null check and the returned value use the same
        // reference.
        StorageBackend bk = Storage.backend;
        return bk == null ? StorageBackend.getDefault() : bk;
    }
}
