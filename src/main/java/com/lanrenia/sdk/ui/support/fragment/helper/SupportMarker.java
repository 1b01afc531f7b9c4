package com.lanrenia.sdk.ui.support.fragment.helper;

/**
 * 标识接口，SupportFragmentDelegate 只接受实现了它的 Fragment
 */
public interface SupportMarker {
}
