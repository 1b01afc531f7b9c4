/*
 * Keeps string values and Serializable objects in one private SharedPreferences file, reached
 * through a single lazily created instance. Objects go through Java serialization and are stored
 * as Base64 text under ordinary keys, so get and getObject read the same entries. Failures are
 * logged, never thrown.
 */
package com.lanrenia.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.lanrenia.sdk.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Storage 的默认实现：键值存入 prefs 文件 "sdk7477_storage"（使用 SessionManager 保存的
 * 应用 context）；对象经 Java 序列化后以 Base64 文本保存，getObject 返回原来的类。
 */
public class StorageBackend {

    private static final String STORAGE_NAME = "sdk7477_storage";

    /**
     * volatile lets the double-checked lock in getDefault hand other threads a fully built
     * instance.
     */
    private static volatile StorageBackend instance;

    public static StorageBackend getDefault() {
        if (instance == null) {
            synchronized (StorageBackend.class) {
                if (instance == null) {
                    instance = new StorageBackend();
                }
            }
        }
        return instance;
    }

    /**
     * Looked up on every call, so SessionManager must already hold a context before any read or
     * write.
     */
    private SharedPreferences getPrefs() {
        return SessionManager.getInstance().getContext().getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    /** 未保存时返回 null */
    public String get(String key) {
        return getPrefs().getString(key, null);
    }

    public void put(String key, String value) {
        // apply() writes to disk asynchronously, but get sees the new value at once.
        getPrefs().edit().putString(key, value).apply();
    }

    public void putObject(String key, Serializable object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line; getObject decodes with the same flag.
            put(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Logger.error("putObject " + key, e);
        }
    }

    /** 未保存或无法读出时返回 null */
    public Object getObject(String key) {
        String text = get(key);
        // A missing key returns null without touching the decoder.
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            Logger.error("getObject " + key, e);
            return null;
        }
    }
}
