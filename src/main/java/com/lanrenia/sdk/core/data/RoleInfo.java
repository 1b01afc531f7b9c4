package com.lanrenia.sdk.core.data;

import com.lanrenia.sdk.analy.api.data.RoleInfoBean;

/**
 * The role-info row DbManager keeps: the RoleInfoBean fields plus extraC (role level) and extraD
 * (role name) as AnalyAgent.setGameRoleInfo stores them.
 */
public class RoleInfo extends RoleInfoBean {
    private String extraC;
    private String extraD;

    public String getExtraC() {
        return extraC;
    }

    public void setExtraC(String extraC) {
        this.extraC = extraC;
    }

    public String getExtraD() {
        return extraD;
    }

    public void setExtraD(String extraD) {
        this.extraD = extraD;
    }
}
