/*
 * Reply of app/appinfo: the app's name and icon as the platform knows them. Stored in the session.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class AppInfoBean implements Serializable {

    private String appid;
    private String app_name;
    private String app_icon;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

}
