/*
 * Sends analytics events to the ocean endpoints in ReportUrls through one shared instance. Each
 * report method builds a string map from the AnalyConfig (mAppID, mChannelID) and its own
 * arguments, stamps the current time, signs the entries present so far with config.mTGkey, and
 * hands the map to sendRequest, which POSTs it. When a POST fails at the transport level, the
 * encoded parameters are stored in preferences under the request URL. resendCachedReports later
 * replays the stored register, pay and role-info payloads and deletes each one once the server
 * answers 200. Install, logout, pay and role-info reports trigger that replay right after their
 * own send.
 */
package com.lanrenia.sdk.analytics.report;

import android.text.TextUtils;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.data.model.BaseModel;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.core.net.HttpHelper;
import com.lanrenia.sdk.core.net.RequestCallback;
import com.lanrenia.sdk.core.net.ParamUtils;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.PrefsUtils;
import com.lanrenia.sdk.core.util.SignUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @file AnalyReporter
 * @brief 统计上报实现类
 */
public class AnalyReporter {

    private static AnalyReporter instance;

    private AnalyReporter() {
    }

    /**
     * Returns the same instance on every call and creates it on the first call. The second null
     * check inside the lock stops a thread that waited on the lock from creating another instance.
     */
    public static AnalyReporter getInstance() {
        if (instance == null) {
            synchronized (AnalyReporter.class) {
                if (instance == null) {
                    instance = new AnalyReporter();
                }
            }
        }
        return instance;
    }

    /**
     * 安装上报接口
     *
     */
    public void reportInstall(AnalyAgent.AnalyConfig config, String device, String imei, String mac, String androidId,
                              String extrasParams) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("device", device);
        params.put("os", "android");
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", androidId);
        // The time value is milliseconds since the epoch as a decimal string. Because it is part
        // of the signed set, each call yields a fresh signature.
        params.put("time", System.currentTimeMillis() + "");
        // The signature covers only the entries put before this line; anything added afterwards
        // travels unsigned.
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        sendRequest(config, ReportUrls.installUrl, params);
        // Replays any cached register, pay and role-info payloads after the install request has
        // been handed off.
        resendCachedReports(config);
    }

    /**
     * 登录上报接口
     */
    public void reportLogin(AnalyAgent.AnalyConfig config, String device, String uid, String userName, String loginType,
                            String extrasParams) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", config.mAppID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("login_type", loginType);
        params.put("device", device);
        params.put("channel", config.mChannelID);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        sendRequest(config, ReportUrls.loginUrl, params);
    }

    /**
     * 上报数据，失败时缓存数据以便之后补发
     *
     * @param url  -  上报地址
     * @param data - 上报数据
     */
    public void sendRequest(final AnalyAgent.AnalyConfig config, final String url, final Map<String, String> data) {
        // Every report ends here. The callback tells a server answer (onSuccess, parsed by
        // EmptyInfo) apart from a transport failure (onFailure), and only a transport failure
        // caches the data for replay.
        HttpHelper.post(url, data, new RequestCallback() {

            @Override
            public void onSuccess(String requestUrl, Object result) {

                BaseModel baseModel = EmptyInfo.parse((String) result);

                // Codes 200 and -103 only log at debug level, and any other code logs a warning
                // with the URL. None of these outcomes caches the data.
                if (baseModel.getCode() == 200) {
                    Logger.debug(requestUrl + " collection success");
                } else if (baseModel.getCode() == -103) {
                    Logger.debug(baseModel.getMessage());
                } else {
                    Logger.warn(url + "," + baseModel.getMessage());
                }
            }

            @Override
            public void onFailure(String requestUrl, Throwable e) {
                Logger.error(requestUrl, e);
                // The query string is stored with the request URL as its key, so a later failure
                // on the same URL overwrites the earlier payload instead of queueing it.
                // resendCachedReports reads back only the registerUrl, payLogUrl and roleInfoUrl
                // keys.
                PrefsUtils.putString(config.mCxt, requestUrl, ParamUtils.toQuery(data));
            }
        });
    }

    /**
     * 注册上报接口
     */
    public void reportRegister(AnalyAgent.AnalyConfig config, String device, String uid, String userName, String regType,
                               String area, String extrasParams) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", config.mAppID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("reg_type", regType);
        params.put("area", area);
        params.put("device", device);
        params.put("channel", config.mChannelID);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        sendRequest(config, ReportUrls.registerUrl, params);
    }

    /**
     * 试玩登陆上报接口
     */
    public void reportTrialLogin(AnalyAgent.AnalyConfig config, String device, String uid, String userName,
                                 String extrasParams) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", config.mAppID);
        // login_type is the fixed literal "2".
        params.put("uid", uid);
        params.put("username", userName);
        params.put("login_type", "2");
        params.put("device", device);
        params.put("channel", config.mChannelID);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        sendRequest(config, ReportUrls.loginTrialUrl, params);
    }

    /**
     * 登出上报接口
     */
    public void reportLogout(AnalyAgent.AnalyConfig config, String device, String uid, String username, String extrasParams) {
        // Unlike the other report methods, this one puts no os entry before signing.
        Map<String, String> params = new HashMap<>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", username);
        params.put("device", device);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        sendRequest(config, ReportUrls.logoutUrl, params);
        resendCachedReports(config);
    }

    /**
     * 支付上报接口
     */
    public void reportPay(AnalyAgent.AnalyConfig config, String device, String uid, String username, String orderId,
                          String productId, String payMoney, String currencyCode, String cpRoleId,
                          String serverId, String extrasParams) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("username", username);
        params.put("gid", config.mAppID);
        params.put("orderid", orderId);
        params.put("paymoney", payMoney);
        params.put("channel", config.mChannelID);
        params.put("device", device);
        params.put("cp_role_id", cpRoleId);
        params.put("product_id", productId);
        params.put("currency_code", currencyCode);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        // sid is put after sign is computed, so the server ID is sent but is not covered by the
        // signature.
        params.put("sid", serverId);
        sendRequest(config, ReportUrls.payLogUrl, params);
        resendCachedReports(config);
    }

    /**
     * 角色信息上报接口
     */
    public void reportRoleInfo(AnalyAgent.AnalyConfig config, String uid, String userName, String serverId, String cpRoleId,
                               String roleName, String roleLevel, String extrasParams) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", config.mAppID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("sid", serverId);
        params.put("cp_role_id", cpRoleId);
        params.put("level", roleLevel);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        // The role name is passed through ParamUtils.encode and added after signing, so it is sent
        // encoded and unsigned.
        params.put("role", ParamUtils.encode(roleName));
        sendRequest(config, ReportUrls.roleInfoUrl, params);
        resendCachedReports(config);
    }

    /**
     * 初始化上报接口
     *
     * @param config
     * @param osDeviceId
     * @param sdkVcode
     * @param sdkVname
     * @param extrasParams
     */
    public void reportSdkIndex(AnalyAgent.AnalyConfig config, String osDeviceId, int sdkVcode, String sdkVname,
                               String extrasParams) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("device_uuid", osDeviceId);
        params.put("sdk_vercode", sdkVcode + "");
        params.put("sdk_vername", sdkVname);
        // These two SDK version fields are fixed literals and are sent unchanged whatever sdkVcode
        // and sdkVname the caller supplies.
        params.put("cpssdk_vercode", "200");
        params.put("cpssdk_vername", "2.0.0");
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        sendRequest(config, ReportUrls.sdkIndexUrl, params);
    }

    //激活统计
    public void reportActive(AnalyAgent.AnalyConfig config, String osDeviceId, String uid, String userName, String active_type,
                             String extrasParams) {
        Map<String, String> params = new HashMap<>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("active_type", active_type);
        // The device ID goes under the key device_id here. Install and login use device, and the
        // init report uses device_uuid.
        params.put("device_id", osDeviceId);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, config.mTGkey));
        sendRequest(config, ReportUrls.activeUrl, params);
    }

    /***
     * 补发之前上报失败并缓存的注册、支付、角色信息数据
     *
     * @param config
     */
    public void resendCachedReports(final AnalyAgent.AnalyConfig config) {

        // Only these three URLs are checked. A missing key reads back as an empty string and is
        // skipped below, so nothing is sent when the cache is empty.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put(ReportUrls.registerUrl, PrefsUtils.getString(config.mCxt, ReportUrls.registerUrl, ""));
        dataMap.put(ReportUrls.payLogUrl, PrefsUtils.getString(config.mCxt, ReportUrls.payLogUrl, ""));
        dataMap.put(ReportUrls.roleInfoUrl, PrefsUtils.getString(config.mCxt, ReportUrls.roleInfoUrl, ""));
        Iterator<Map.Entry<String, String>> it = dataMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            final String url = entry.getKey();
            final String data = entry.getValue();
            if (TextUtils.isEmpty(data)) {
                continue;
            }
            // The cached query string is appended directly to the URL and sent as a GET. It is not
            // rebuilt or re-signed, so the payload goes out exactly as it was stored, including
            // its original time and sign entries.
            HttpHelper.get(url + data, new RequestCallback() {

                @Override
                public void onSuccess(String requestUrl, Object result) {
                    BaseModel baseModel = EmptyInfo.parse((String) result);
                    if (baseModel.getCode() == 200) {
                        Logger.debug(url + " remedy success");
                        // The cache entry is cleared only on a 200 answer; any other code or a
                        // transport failure leaves it for the next replay. url is captured on each
                        // pass of the loop, so each callback clears only its own key, and only while
                        // it still holds the data sent, not a newer failed report.
                        if (data.equals(PrefsUtils.getString(config.mCxt, url, "")))
                            PrefsUtils.removeKeys(config.mCxt, new String[]{url});
                    } else {
                        Logger.warn(baseModel.getMessage());
                    }
                }

                @Override
                public void onFailure(String requestUrl, Throwable e) {
                    Logger.error(requestUrl, e);
                }
            });
        }
    }
}
