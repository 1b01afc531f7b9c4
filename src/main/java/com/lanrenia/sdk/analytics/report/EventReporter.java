/*
 * Builds one parameter map per analytics event, signs the fields collected so far with
 * config.mTGkey, then adds device and SDK-version fields that the signature does not cover. Each
 * map is posted through postReport to a McvUrls endpoint. postReport logs the parsed reply code.
 * When the HTTP call itself fails, it saves the map as a query string in preferences under the
 * request tag. Every report method then calls retryFailedReports, which reads those saved strings
 * back by URL key, resends them with GET and deletes each one only after a 200 reply. The only
 * shared state is that preferences store and the lazily created singleton.
 */
package com.lanrenia.sdk.analytics.report;

import android.text.TextUtils;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.model.BaseModel;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.core.net.HttpHelper;
import com.lanrenia.sdk.core.net.ParamUtils;
import com.lanrenia.sdk.core.net.RequestCallback;
import com.lanrenia.sdk.core.util.DeviceUtils;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.PrefsUtils;
import com.lanrenia.sdk.core.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance fields; everything a report needs arrives through AnalyAgent.AnalyConfig, and
 * pending retries live in preferences reached through config.mCxt.
 */
public class EventReporter {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static EventReporter instance;

    /**
     * Checks the field outside and inside the class lock, so later callers skip synchronization
     * and two racing first callers still construct only one instance.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }


    /**
     * Private so the only way to get an instance is getInstance.
     */
    private EventReporter() {
    }

    /**
     * 用户启动试玩接口
     */
    public void reportTryPlay(AnalyAgent.AnalyConfig config, String appdevice, String uid, String cuser, String oaid) {
        // The complete map is what gets posted and, on a transport failure, what gets saved for
        // retry, so any key put here also ends up in the retry query.
        final Map<String, String> data = new HashMap<>();
        data.put("gid", config.mAppID);
        data.put("channel", config.mChannelID);
        data.put("uid", uid);
        data.put("username",  cuser);
        data.put("device", appdevice);
        data.put("os", "android");
        // Millisecond timestamp as decimal text, put before signing so the signature differs on
        // every call.
        data.put("time", System.currentTimeMillis() + "");
        // The signature covers only gid, channel, uid, username, device, os and time. The sign key
        // itself and every key put below are added after sign returns, so they cannot change the
        // signed value.
        data.put("sign", SignUtils.sign(data, config.mTGkey));
        data.put("oaid", oaid);
        data.put("os_version_name", DeviceUtils.getOsVersionName());
        data.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        data.put("manufacturer", DeviceUtils.getManufacturer());
        data.put("model", DeviceUtils.getModel());
        data.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        data.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        data.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        data.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名

        // Target is tryPlayUrl; retryFailedReports looks saved failures up by URL, so a failure
        // saved here is only resent if the callback tag equals this URL.
        postReport(config, McvUrls.tryPlayUrl, data);

        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }

    /**
     * 上报到 phoneLoginUrl
     */
    public void reportPhoneLogin(AnalyAgent.AnalyConfig config, String appdevice, String uid, String cuser, String oaid) {
        // Same fields and signing order as reportTryPlay; only the endpoint differs.
        final Map<String, String> data = new HashMap<>();
        data.put("gid", config.mAppID);
        data.put("channel", config.mChannelID);
        data.put("uid", uid);
        data.put("username", cuser);
        data.put("device", appdevice);
        data.put("os", "android");
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, config.mTGkey));
        data.put("oaid", oaid);
        data.put("os_version_name", DeviceUtils.getOsVersionName());
        data.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        data.put("manufacturer", DeviceUtils.getManufacturer());
        data.put("model", DeviceUtils.getModel());
        data.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        data.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        data.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        data.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名

        // A transport failure here is picked up again by retryFailedReports through its
        // phoneLoginUrl entry.
        postReport(config, McvUrls.phoneLoginUrl, data);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }

    /**
     * 上报到 loginTrialUrl
     */
    public void reportTrialLogin(AnalyAgent.AnalyConfig config, String appdevice, String uid, String cuser, String oaid) {
        // Same payload as reportTryPlay, built field for field in the same order.
        final Map<String, String> data = new HashMap<>();
        data.put("gid", config.mAppID);
        data.put("channel", config.mChannelID);
        data.put("uid", uid);
        data.put("username", cuser);
        data.put("device", appdevice);
        data.put("os", "android");
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, config.mTGkey));
        data.put("oaid", oaid);
        data.put("os_version_name", DeviceUtils.getOsVersionName());
        data.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        data.put("manufacturer", DeviceUtils.getManufacturer());
        data.put("model", DeviceUtils.getModel());
        data.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        data.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        data.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        data.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名
        // Sent to loginTrialUrl; retryFailedReports reads this URL back as one of its ten keys.
        postReport(config, McvUrls.loginTrialUrl, data);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }

    /**
     * 上报到 logoutUrl（不带 os 参数）
     */
    public void reportLogout(AnalyAgent.AnalyConfig config, String appdevice, String uid, String cuser, String oaid) {
        // With os left out, the signed set is gid, channel, uid, username, device and time.
        final Map<String, String> data = new HashMap<>();
        data.put("gid", config.mAppID);
        data.put("channel", config.mChannelID);
        data.put("uid", uid);
        data.put("username", cuser);
        data.put("device", appdevice);
        data.put("time", System.currentTimeMillis() + "");
        // Signed here before oaid and the device details are added, as in the other session
        // reports.
        data.put("sign", SignUtils.sign(data, config.mTGkey));
        data.put("oaid", oaid);
        data.put("os_version_name", DeviceUtils.getOsVersionName());
        data.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        data.put("manufacturer", DeviceUtils.getManufacturer());
        data.put("model", DeviceUtils.getModel());
        data.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        data.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        data.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        data.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名
        // Target is logoutUrl, which retryFailedReports also checks for a saved failure.
        postReport(config, McvUrls.logoutUrl, data);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }


    /**
     * 上报到 registerUrl
     */
    public void reportRegister(AnalyAgent.AnalyConfig config, String appdevice, String uid, String cuser, String oaid) {
        // Same payload and signing as reportTryPlay, posted to registerUrl.
        final Map<String, String> data = new HashMap<>();
        data.put("gid", config.mAppID);
        data.put("channel", config.mChannelID);
        data.put("uid", uid);
        data.put("username", cuser);
        data.put("device", appdevice);
        data.put("os", "android");
        data.put("time", System.currentTimeMillis() + "");
        data.put("sign", SignUtils.sign(data, config.mTGkey));
        data.put("oaid", oaid);
        data.put("os_version_name", DeviceUtils.getOsVersionName());
        data.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        data.put("manufacturer", DeviceUtils.getManufacturer());
        data.put("model", DeviceUtils.getModel());
        data.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        data.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        data.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        data.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名
        // A saved failure for registerUrl is resent by the retry call that follows.
        postReport(config, McvUrls.registerUrl, data);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }

    /**
     * Reads the reply as a code: 200 logs success, -103 is logged only at debug level, and any
     * other code is logged as a warning. None of these server replies saves anything. Only
     * onFailure stores the map, so a report the server rejects with a non-200 code is not resent.
     */
    public void postReport(AnalyAgent.AnalyConfig config, String url, final Map<String, String> data) {
        // The callback keeps a reference to data and turns it into a query string only when a
        // failure arrives, so the saved copy is the map as it is at that moment.
        HttpHelper.post(url, data, new RequestCallback() {

            @Override
            public void onSuccess(String tag, Object response) {

                LogUtils.debug("cps----tag-->" + tag + "------response-->" + response.toString());
                // The reply is cast to String, so a non-String response object would throw here;
                // EmptyInfo.parse yields the BaseModel whose code chooses the branch below.
                BaseModel base = EmptyInfo.parse((String) response);
                if (base.getCode() == 200) {//上传成功
                    Logger.debug(tag + " collection success");
                } else if (base.getCode() == -103) {
                    // -103 is handled as a non-error outcome, so its message goes to the debug log
                    // instead of a warning.
                    Logger.debug(base.getMessage());
                } else {
                    Logger.warn(base.getMessage());
                }
            }

            @Override
            public void onFailure(String tag, Throwable throwable) {
                LogUtils.error("cps----tag-->" + tag + "  ------Throwable-->" + throwable.getMessage());
                // After logging, the map is written to preferences under tag; a later failure with
                // the same tag overwrites it, so at most one pending report per tag is kept.
                Logger.error(tag, throwable);
                //保存提交失败的事件
                PrefsUtils.putString(config.mCxt, tag, ParamUtils.toQuery(data));
            }
        });
    }

    /**
     * 一次发送三种id
     */
    public void reportDeviceIds(AnalyAgent.AnalyConfig config, final String device, String imei, String mac, String androidid, String oaid) {
        // Identity report with imei, mac and androidid inside the signed set and no uid or
        // username; device details and oaid follow the signing step.
        Map<String, String> data = new HashMap<>();
        data.put("gid", config.mAppID);
        data.put("channel", config.mChannelID);
        data.put("device", device);
        data.put("os", "android");
        data.put("imei", imei);
        data.put("mac", mac);
        data.put("androidid", androidid);
        data.put("time", System.currentTimeMillis() + "");
        // Signed over gid, channel, device, os, imei, mac, androidid and time.
        data.put("sign", SignUtils.sign(data, config.mTGkey));
        data.put("oaid", oaid);
        data.put("os_version_name", DeviceUtils.getOsVersionName());
        data.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        data.put("manufacturer", DeviceUtils.getManufacturer());
        data.put("model", DeviceUtils.getModel());
        data.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        data.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        data.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        data.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名
        // Sent to installUrl, the first of the URLs retryFailedReports checks for pending data.
        postReport(config, McvUrls.installUrl, data);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }


    /**
     * 游戏角色信息
     */
    public void reportRoleInfo(AnalyAgent.AnalyConfig config, String uid, String cuser, String sid, String role, String level, String oaid, RoleInfoBean data) {
        // Role report without channel, device or os keys; the signed set is gid, uid, username,
        // sid, level and time. data must be non-null, because its getters are called directly
        // below.
        Map<String, String> newdatas = new HashMap<>();
        newdatas.put("gid", config.mAppID);
        newdatas.put("uid", uid);
        newdatas.put("username", cuser);
        newdatas.put("sid", sid);
        newdatas.put("level", level);
        newdatas.put("time", System.currentTimeMillis() + "");
        newdatas.put("sign", SignUtils.sign(newdatas, config.mTGkey));
        newdatas.put("oaid", oaid);
        // role and roleName are passed through ParamUtils.encode, while the other RoleInfoBean
        // values go in unchanged; role is added after signing, so the signature does not depend on
        // it.
        newdatas.put("role", ParamUtils.encode(role));
        newdatas.put("os_version_name", DeviceUtils.getOsVersionName());
        newdatas.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        newdatas.put("manufacturer", DeviceUtils.getManufacturer());
        newdatas.put("model", DeviceUtils.getModel());
        newdatas.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        newdatas.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        newdatas.put("sName", data.getsName());
        newdatas.put("sStartTime", data.getsStartTime());
        newdatas.put("roleName", ParamUtils.encode(data.getRoleName()));
        newdatas.put("roleId", data.getRoleId());
        newdatas.put("createRoleTime", data.getCreateRoleTime());
        newdatas.put("roleLevel", data.getRoleLevel());
        newdatas.put("rolePower", data.getRolePower());
        newdatas.put("roleCumulativeLoginDays", data.getRoleCumulativeLoginDays());
        newdatas.put("roleLastLoginTime", data.getRoleLastLoginTime());
        newdatas.put("roleAccumulatesRecharge", data.getRoleAccumulatesRecharge());
        newdatas.put("roleRechargeDay", data.getRoleRechargeDay());
        newdatas.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        newdatas.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名
        // Posted to roleInfoV1Url, which retryFailedReports also reads back.
        postReport(config, McvUrls.roleInfoV1Url, newdatas);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }


    /**
     * 用户登录接口
     */
    public void reportUserLogin(AnalyAgent.AnalyConfig config, String appdevice, String uid, String cuser, String oaid) {
        // Same session fields as reportTryPlay, sent to loginUrl.
        Map<String, String> data = new HashMap<>();
        data.put("gid", config.mAppID);
        data.put("channel", config.mChannelID);
        data.put("uid", uid);
        data.put("username", cuser);
        data.put("device", appdevice);
        data.put("os", "android");
        data.put("time", System.currentTimeMillis() + "");
        // Signed over the seven session fields, including os.
        data.put("sign", SignUtils.sign(data, config.mTGkey));
        data.put("oaid", oaid);
        data.put("os_version_name", DeviceUtils.getOsVersionName());
        data.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        data.put("manufacturer", DeviceUtils.getManufacturer());
        data.put("model", DeviceUtils.getModel());
        data.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        data.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        data.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        data.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名
        postReport(config, McvUrls.loginUrl, data);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }


    /**
     * 上报充值信息
     */
    public void reportPayment(AnalyAgent.AnalyConfig config, String appdevice, String uid, String cuser, String orderid, String paymoney, String oaid, RoleInfoBean data) {

        // Payment report: orderid and paymoney join gid, channel, uid, username, device and time
        // in the signed set, and no os key is put. data must be non-null, because every role field
        // is read from it.
        final Map<String, String> sendData = new HashMap<>();
        sendData.put("gid", config.mAppID);
        sendData.put("channel", config.mChannelID);
        sendData.put("uid", uid);
        sendData.put("username", cuser);
        sendData.put("orderid", orderid);
        sendData.put("paymoney", paymoney);// 充值金额
        sendData.put("device", appdevice);
        sendData.put("time", System.currentTimeMillis() + "");
        // Signing happens before the RoleInfoBean fields, so sid and the role details are sent but
        // not signed.
        sendData.put("sign", SignUtils.sign(sendData, config.mTGkey));
        sendData.put("oaid", oaid);
        sendData.put("os_version_name", DeviceUtils.getOsVersionName());
        sendData.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        sendData.put("manufacturer", DeviceUtils.getManufacturer());
        sendData.put("model", DeviceUtils.getModel());
        sendData.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        sendData.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        // sid comes from data here, whereas reportRoleInfo takes it as a separate argument.
        sendData.put("sid", data.getSid());
        sendData.put("sName", data.getsName());
        sendData.put("sStartTime", data.getsStartTime());
        // roleName goes in without ParamUtils.encode here, unlike in reportRoleInfo.
        sendData.put("roleName", data.getRoleName());
        sendData.put("roleId", data.getRoleId());
        sendData.put("createRoleTime", data.getCreateRoleTime());
        sendData.put("roleLevel", data.getRoleLevel());
        sendData.put("rolePower", data.getRolePower());
        sendData.put("roleCumulativeLoginDays", data.getRoleCumulativeLoginDays());
        sendData.put("roleLastLoginTime", data.getRoleLastLoginTime());
        sendData.put("roleAccumulatesRecharge", data.getRoleAccumulatesRecharge());
        sendData.put("roleRechargeDay", data.getRoleRechargeDay());


        sendData.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        sendData.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名
        // Posted to payLogUrl; a transport failure is saved and resent by the retry call that
        // follows.
        postReport(config, McvUrls.payLogUrl, sendData);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }


    /**
     * 传递相应SDK参数
     */
    public void reportSdkInfo(AnalyAgent.AnalyConfig config, String device, int vercode, String vername, String oaid) {
        // vercode becomes decimal text through concatenation, so 12 is sent as "12".
        Map<String, String> sendData = new HashMap<>();
        sendData.put("gid", config.mAppID);
        sendData.put("channel", config.mChannelID);//上传渠道信息
        sendData.put("device_uuid", device);
        sendData.put("sdk_vercode", vercode + "");
        sendData.put("sdk_vername", vername);
        // The cpssdk code and name are fixed text put before signing, so they are part of the
        // signed set.
        sendData.put("cpssdk_vercode", "200");
        sendData.put("cpssdk_vername", "2.0.0");
        sendData.put("os", "android");
        sendData.put("time", System.currentTimeMillis() + "");
        sendData.put("sign", SignUtils.sign(sendData, config.mTGkey));
        sendData.put("oaid", oaid);
        sendData.put("os_version_name", DeviceUtils.getOsVersionName());
        sendData.put("os_version_code", DeviceUtils.getOsVersionCode() + "");
        sendData.put("manufacturer", DeviceUtils.getManufacturer());
        sendData.put("model", DeviceUtils.getModel());
        sendData.put("isTablet", DeviceUtils.isTablet(config.mCxt) + "");
        sendData.put("isEmulator", DeviceUtils.isEmulator(config.mCxt) + "");
        sendData.put("sdk_version", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONCODE"));// sdk 版本号
        sendData.put("sdk_version_name", PrefsUtils.getStringOrEmpty(config.mCxt, "SPKEY_SDK_VERSIONNAME"));// sdk 版本名
        // Sent to sdkIndexUrl, another key retryFailedReports checks.
        postReport(config, McvUrls.sdkIndexUrl, sendData);
        //确保每次上传都上传到服务器
        retryFailedReports(config);
    }


    /**
     * 重新上传之前提交失败并已保存的数据
     */
    public void retryFailedReports(final AnalyAgent.AnalyConfig config) {

        // Maps each report URL to the query string saved for it. Because the keys are the URL
        // values themselves, two constants with equal values would collapse into one entry.
        final Map<String, String> data = new HashMap<>();

        // These ten URLs must match the tags postReport saved failures under, or a saved entry is
        // never found.
        final String reportUrlInstall = McvUrls.installUrl;
        final String reportUrlRegister = McvUrls.registerUrl;
        final String reportUrlLogin = McvUrls.loginUrl;
        final String reportUrlTryPlay = McvUrls.tryPlayUrl;
        final String reportUrlLogout = McvUrls.logoutUrl;
        final String reportUrlPayment = McvUrls.payLogUrl;
        final String reportUrlRoleInfo = McvUrls.roleInfoV1Url;
        final String reportUrlLoginTrial = McvUrls.loginTrialUrl;
        final String reportUrlSdkIndexUrl =McvUrls.sdkIndexUrl;

        final String reportUrlPhoneLogin = McvUrls.phoneLoginUrl;



        // A URL with nothing saved falls back to "" and is skipped by the loop below.
        data.put(reportUrlInstall, PrefsUtils.getString(config.mCxt, reportUrlInstall, ""));
        data.put(reportUrlRegister, PrefsUtils.getString(config.mCxt, reportUrlRegister, ""));
        data.put(reportUrlLogin, PrefsUtils.getString(config.mCxt, reportUrlLogin, ""));
        data.put(reportUrlTryPlay, PrefsUtils.getString(config.mCxt, reportUrlTryPlay, ""));
        data.put(reportUrlLogout, PrefsUtils.getString(config.mCxt, reportUrlLogout, ""));
        data.put(reportUrlPayment, PrefsUtils.getString(config.mCxt, reportUrlPayment, ""));
        data.put(reportUrlRoleInfo, PrefsUtils.getString(config.mCxt, reportUrlRoleInfo, ""));
        data.put(reportUrlLoginTrial, PrefsUtils.getString(config.mCxt, reportUrlLoginTrial, ""));
        data.put(reportUrlSdkIndexUrl, PrefsUtils.getString(config.mCxt, reportUrlSdkIndexUrl, ""));
        data.put(reportUrlPhoneLogin, PrefsUtils.getString(config.mCxt, reportUrlPhoneLogin, ""));

        // HashMap iteration order applies, so pending reports are resent in no fixed order.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            // TextUtils.isEmpty is true for both null and empty, so URLs with no saved query send
            // nothing.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // The saved query is appended straight to the URL and sent as GET, not POST. key is
            // final so each callback clears only the entry it was created for.
            HttpHelper.get(key + value, new RequestCallback() {
                @Override
                public void onSuccess(String tag, Object response) {
                    BaseModel base = EmptyInfo.parse((String) response);
                    // Only a 200 reply removes the entry; any other code leaves it, so it is sent
                    // again after the next report of any kind.
                    if (base.getCode() == 200) {
                        Logger.debug(key + " remedy success");
                        // Removes the saved query for this URL so later calls skip it, unless a newer
                        // failed report has replaced it in the meantime.
                        if (value.equals(PrefsUtils.getString(config.mCxt, key, "")))
                            PrefsUtils.removeKeys(config.mCxt, new String[]{key});//清除补偿键值
                    } else {
                        Logger.warn(base.getMessage());
                    }
                }

                @Override
                public void onFailure(String tag, Throwable throwable) {
                    // A failed resend is only logged; the entry stays in preferences for the next
                    // attempt.
                    Logger.error(tag, throwable);
                }
            });
        }
    }

}
