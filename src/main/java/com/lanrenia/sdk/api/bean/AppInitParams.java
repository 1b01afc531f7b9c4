/*
 * Carries two Strings for the application stage, both defaulting to an empty string rather than
 * null, with plain getters and setters.
 */
package com.lanrenia.sdk.api.bean;

/**
 * Application 阶段的参数：广点通的 UserActionSetID 与 AppKey。
 */
public class AppInitParams {

    private String GDTUserActionSetID = "";
    private String GDTAppKey = "";

    public String getGDTUserActionSetID() {
        return GDTUserActionSetID;
    }

    public void setGDTUserActionSetID(String GDTUserActionSetID) {
        this.GDTUserActionSetID = GDTUserActionSetID;
    }

    public String getGDTAppKey() {
        return GDTAppKey;
    }

    public void setGDTAppKey(String GDTAppKey) {
        this.GDTAppKey = GDTAppKey;
    }
}
