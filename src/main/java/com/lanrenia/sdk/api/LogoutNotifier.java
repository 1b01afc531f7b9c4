package com.lanrenia.sdk.api;

/**
 * 注销回调，由游戏实现并通过 SDK7477Notifier.setLogoutNotifier 传入。
 */
public interface LogoutNotifier {

    void onSuccess();
}
