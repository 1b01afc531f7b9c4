/*
 * Game-side callback for the outcome of init: success, or failure with an SdkException.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.SdkException;

/**
 * 初始化回调，由游戏实现并通过 SDK7477Notifier.setInitNotifier 传入。
 */
public interface InitNotifier {

    void onSuccess();

    void onFailed(SdkException exception);
}
