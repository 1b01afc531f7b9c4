/*
 * Holds eight text settings for init. Each starts as "", so an unset one reads as empty rather
 * than null, and the setters store values unchanged, spaces included.
 */
package com.lanrenia.sdk.api.bean;

/**
 * 初始化参数：由游戏填写后传给 SdkInitializer.init。
 */
public class InitParams {

    /**
     * SdkException has one error code for each field here, 1003 to 1010, and each one names that
     * field as containing a space.
     */
    private String appID = "";
    private String appKey = "";
    private String platform = "";
    private String tgKey = "";
    private String TTAppId = "";
    private String TTAppName = "";
    private String KSAppId = "";
    private String KSAppName = "";

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTgKey() {
        return tgKey;
    }

    public void setTgKey(String tgKey) {
        this.tgKey = tgKey;
    }

    public String getTTAppId() {
        return TTAppId;
    }

    /**
     * The setter names keep the upper-case field names as they stand, setTTAppId and setKSAppId,
     * and ExampleGameActivity calls them by these names.
     */
    public void setTTAppId(String TTAppId) {
        this.TTAppId = TTAppId;
    }

    public String getTTAppName() {
        return TTAppName;
    }

    public void setTTAppName(String TTAppName) {
        this.TTAppName = TTAppName;
    }

    public String getKSAppId() {
        return KSAppId;
    }

    public void setKSAppId(String KSAppId) {
        this.KSAppId = KSAppId;
    }

    public String getKSAppName() {
        return KSAppName;
    }

    public void setKSAppName(String KSAppName) {
        this.KSAppName = KSAppName;
    }
}
