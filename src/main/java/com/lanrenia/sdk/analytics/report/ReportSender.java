/*
 * Simpler reporting path: each method builds a small map, signs it with a caller-supplied key and
 * posts it to a McvThirdUrls endpoint through postReport, which only logs the reply or the failure.
 * Unlike EventReporter, it saves nothing for retry and adds no device details, so a failed report
 * is dropped. The singleton keeps no state; every value arrives as an argument.
 */
package com.lanrenia.sdk.analytics.report;

import com.lanrenia.sdk.analy.data.model.BaseModel;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.core.net.HttpHelper;
import com.lanrenia.sdk.core.net.ParamUtils;
import com.lanrenia.sdk.core.net.RequestCallback;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.core.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportSender {

    /**
     * Set on the first getInstance call and reused afterwards.
     */
    private static ReportSender instance;

    /**
     * Checks the field outside and inside the class lock, so only one instance is ever
     * constructed.
     */
    public static ReportSender getInstance() {
        if (instance == null) {
            synchronized (ReportSender.class) {
                if (instance == null) {
                    instance = new ReportSender();
                }
            }
        }
        return instance;
    }

    private ReportSender() {
    }

    /**
     * The signed set is gid, uid, cuid, device, channel and time; unlike reportLogin, no os key is
     * put.
     */
    public void reportLogout(String gid, String SIGN_KEY, String device, String channel, String uid, String cuid) {
        Map<String, String> data = new HashMap<>();
        data.put("gid", gid);
        data.put("uid", uid);
        data.put("cuid", cuid);
        data.put("device", device);
        data.put("channel", channel);
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, SIGN_KEY));
        postReport(McvThirdUrls.logoutUrl, data);
    }

    /**
     * Same reply codes as EventReporter.postReport: 200 logs success, -103 logs at debug level and
     * others warn. onFailure only logs, so nothing is saved or retried.
     */
    public void postReport(final String targetUrl, final Map<String, String> data) {
        HttpHelper.post(targetUrl, data, new RequestCallback() {
            @Override
            public void onSuccess(String tag, Object response) {
                BaseModel base = EmptyInfo.parse((String) response);

                if (base.getCode() == 200) {//上传成功
                    Logger.debug(tag + " collection success");
                } else if (base.getCode() == -103) {
                    Logger.debug(base.getMessage());
                } else {
                    Logger.warn(base.getMessage());
                }
            }

            @Override
            public void onFailure(String tag, Throwable throwable) {
                Logger.error(tag, throwable);
            }
        });
    }

    /**
     * Same fields as reportLogout plus os, all put before signing, sent to McvThirdUrls.loginUrl.
     */
    public void reportLogin(String gid, String SIGN_KEY, String device, String channel, String uid, String cuid) {
        Map<String, String> data = new HashMap<>();
        data.put("gid", gid);
        data.put("uid", uid);
        data.put("cuid", cuid);
        data.put("device", device);
        data.put("channel", channel);
        data.put("os", "android");
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, SIGN_KEY));
        postReport(McvThirdUrls.loginUrl, data);
    }

    /**
     * Install report with imei, mac and androidid inside the signed set and no uid.
     */
    public void reportInstall(String gid, String SIGN_KEY, String device, String channel, String imei, String mac, String androidid) {
        Map<String, String> data = new HashMap<>();
        data.put("gid", gid);
        data.put("device", device);
        data.put("channel", channel);
        data.put("os", "android");
        data.put("imei", imei);
        data.put("mac", mac);
        data.put("androidid", androidid);
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, SIGN_KEY));
        postReport(McvThirdUrls.installUrl, data);
    }
    /**
     * paymoney is passed through as text with no parsing or range check.
     */
    public void reportPayment(String gid, String SIGN_KEY, String device, String channel, String uid, String cuid, String orderid, String paymoney) {
        final Map<String, String> data = new HashMap<>();

        data.put("gid", gid);
        data.put("uid", uid);
        data.put("cuid", cuid);
        data.put("orderid", orderid);
        data.put("paymoney", paymoney);// 充值金额
        data.put("channel", channel);
        data.put("device", device);
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, SIGN_KEY));

        postReport(McvThirdUrls.payUrl, data);
    }

    /**
     * versionCode becomes decimal text through concatenation; cpsCode and cpsName are fixed text,
     * and all of them are signed.
     */
    public void reportSdkInfo(String gid, String SIGN_KEY, String device, String channel, int versionCode, String versionName) {
        Map<String, String> data = new HashMap<>();
        data.put("gid", gid);
        data.put("device", device);
        data.put("channel", channel);
        data.put("versionCode", versionCode + "");
        data.put("versionName", versionName);
        data.put("cpsCode", "200");
        data.put("cpsName", "2.0.0");
        data.put("os", "android");
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, SIGN_KEY));
        postReport(McvThirdUrls.sdkIndexUrl, data);
    }

    public void reportRoleCreate(String gid, String SIGN_KEY, String uid, String cuid, String sid, String role, String level) {
        Map<String, String> data = new HashMap<>();
        data.put("gid", gid);
        data.put("uid", uid);
        data.put("cuid", cuid);
        data.put("sid", sid);
        data.put("level", level);
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, SIGN_KEY));
        // role is URL-encoded and added after sign, so it is sent but not covered by the
        // signature.
        data.put("role", ParamUtils.encode(role));
        postReport(McvThirdUrls.roleInfoUrl, data);
    }
}
