/*
 * Game-side callback that receives the LoginResult after a successful login.
 */
package com.lanrenia.sdk.api;

import com.lanrenia.sdk.api.bean.LoginResult;

/**
 * 登录回调，由游戏实现并通过 SDK7477Notifier.setLoginNotifier 传入。
 */
public interface LoginNotifier {

    void onSuccess(LoginResult result);
}
