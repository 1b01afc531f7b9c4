/*
 * Keeps the current session in one process-wide instance that getInstance creates on first use.
 * Most values live only in memory and are lost when the process ends. The app id and the online
 * time are read from PrefsHelper instead, so getAppId works only after setContext has stored a
 * context. The real-name, minor and exemption checks are all worked out from the current UserInfo.
 */
package com.lanrenia.sdk.storage;

import android.content.Context;

import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.bean.UserInfo;

/**
 * 当前会话：应用 context（SdkInitializer.init 中保存）、初始化与登录标记、auth、用户名、
 * 用户信息（从不为 null）、开关（app/init 返回前为默认 StatusBean）与应用信息。
 */
public class SessionManager {

    /**
     * volatile so a thread that sees a non-null instance in getInstance also sees it fully
     * constructed.
     */
    private static volatile SessionManager instance;

    private Context context;
    private boolean loggedIn;
    private boolean initialized;
    private String auth = "";
    private String username = "";
    /**
     * Both beans start non-null and their setters swap null for a fresh bean, so callers can chain
     * getUserInfo().getX() without a null check.
     */
    private UserInfo userInfo = new UserInfo();
    private StatusBean status = new StatusBean();
    private AppInfoBean appInfo;

    private SessionManager() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check under the lock stops
     * two threads that both saw null from creating two instances.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /** 初始化完成标记：setInitialized 写，isInitialized 读 */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo == null ? new UserInfo() : userInfo;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status == null ? new StatusBean() : status;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    public String getAppId() {
        // Uses the stored context, which stays null until setContext runs, so calling this earlier
        // throws; returns "" when no app id was saved.
        return PrefsHelper.getString(context, "7477_appid");
    }

    /** 在线时长（秒），AddictionManager 写入 prefs ONLINE_TIME */
    public long getOnlineTime(Context context) {
        // Takes its own context rather than the stored one, and returns 0 when nothing has been
        // saved.
        return PrefsHelper.getLong(context, "ONLINE_TIME", 0L);
    }

    /** UserInfo.isRealName（身份证号不为空）决定 */
    public boolean isRealNameVerified() {
        return getUserInfo().isRealName();
    }

    /** UserInfo.is_fcm == 1 决定 */
    public boolean isMinor() {
        // Example: is_fcm 1 gives true; 0 or any other value gives false.
        return getUserInfo().getIs_fcm() == 1;
    }

    /** UserInfo.is_limit == 0（服务器标明该用户不受防沉迷限制）决定 */
    public boolean isAddictionExempt() {
        // Example: is_limit 0 gives true; 1 or any other value means the user stays limited.
        return getUserInfo().getIs_limit() == 0;
    }
}
