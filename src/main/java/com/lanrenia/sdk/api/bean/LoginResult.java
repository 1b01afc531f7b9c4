/*
 * A Serializable holder of three Strings, all null until they are set or filled by Gson. Gson
 * matches JSON keys to these field names, so renaming a field loses that value.
 */
package com.lanrenia.sdk.api.bean;

import java.io.Serializable;

/**
 * 登录结果：交给游戏的 LoginNotifier，也是注册接口返回的 Gson 目标（字段 auth、uid、username）。
 */
public class LoginResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String auth;
    private String uid;
    private String username;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
