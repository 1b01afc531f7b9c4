package com.lanrenia.sdk.api;

/**
 * 退出游戏回调，由游戏实现并通过 SDK7477Notifier.setExitNotifier 传入。
 */
public interface ExitNotifier {

    void onSuccess();
}
