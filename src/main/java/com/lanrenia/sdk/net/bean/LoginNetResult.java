/*
 * Reply of the login calls (accountLogin, autoLogin, phoneCodeLogin).
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class LoginNetResult implements Serializable {

    private String uid;
    private String tcpuid;
    private String auth;
    private String username;

    public String getUid() {
        return uid;
    }

    public String getTcpuid() {
        return tcpuid;
    }

    public String getAuth() {
        return auth;
    }

    public String getUsername() {
        return username;
    }

}
