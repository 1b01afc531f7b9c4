/*
 * Sends the H5 install report through one shared instance. reportInstall assembles the parameters
 * and signs them with the caller's gKey, then sendRequest POSTs them to H5Urls.h5InstallUrl.
 * Unlike AnalyReporter, nothing is cached or replayed, and a failed request is only logged.
 */
package com.lanrenia.sdk.analytics.report;

import com.lanrenia.sdk.analy.data.model.BaseModel;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.core.net.HttpHelper;
import com.lanrenia.sdk.core.net.RequestCallback;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.core.util.SignUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @file H5Reporter
 * @brief 统计上报实现类
 */
public class H5Reporter {

    private static H5Reporter instance;

    private H5Reporter() {
    }

    /**
     * Returns the same instance every time and creates it on the first call. The null check
     * repeated under the lock stops a waiting thread from creating a second instance.
     */
    public static H5Reporter getInstance() {
        if (instance == null) {
            synchronized (H5Reporter.class) {
                if (instance == null) {
                    instance = new H5Reporter();
                }
            }
        }
        return instance;
    }

    /**
     * @param url  -  上报地址
     * @param data - 上报数据
     */
    public void sendRequest(final String url, final Map<String, String> data) {
        HttpHelper.post(url, data, new RequestCallback() {

            @Override
            public void onSuccess(String url, Object result) {

                BaseModel baseModel = EmptyInfo.parse((String) result);

                if (baseModel.getCode() == 200) {
                    Logger.debug(url + " collection success");
                } else if (baseModel.getCode() == -103) {
                    Logger.debug(baseModel.getMessage());
                } else {
                    Logger.warn(baseModel.getMessage());
                }
            }

            @Override
            public void onFailure(String url, Throwable e) {
                Logger.error(url, e);
            }
        });
    }

    /**
     * 激活上报接口
     */
    public void reportInstall(final String gid, final String gKey, final String device, final String channel,
                              final String imei, final String mac, final String androidId ,final String oaid) {

        Map<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("device", device);
        params.put("channel", channel);
        params.put("os", "android");
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", androidId);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", SignUtils.sign(params, gKey));
        // oaid is put after the signature, so it is sent but is not part of what gKey signs. Every
        // entry put above this line is signed.
        params.put("oaid",oaid);
        sendRequest(H5Urls.h5InstallUrl, params);
    }



}
