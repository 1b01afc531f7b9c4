/*
 * A process-wide holder of one notifier for each of four kinds: the game sets them and SDK code
 * reads them back. A getter returns null for any kind that has not been set yet.
 */
package com.lanrenia.sdk.api;

/**
 * 回调持有者：游戏通过 setter 传入各回调，SDK 通过 getter 取出并调用。
 */
public class SDK7477Notifier {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SDK7477Notifier instance;

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private ExitNotifier exitNotifier;

    private SDK7477Notifier() {
    }

    public static SDK7477Notifier getInstance() {
        if (instance == null) {
            synchronized (SDK7477Notifier.class) {
                if (instance == null) {
                    instance = new SDK7477Notifier();
                }
            }
        }
        return instance;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    /**
     * The setters replace the stored notifier without locking, so the last call wins.
     */
    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }
}
