package com.lanrenia.sdk.storage;

/**
 * 标记接口
 */
public interface StorageMarker  {
}
