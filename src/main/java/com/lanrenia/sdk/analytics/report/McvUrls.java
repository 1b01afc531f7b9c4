/*
 * Defines endpoint URLs on the main host for install, register, login, trial play, logout,
 * payment, role info, trial login, SDK init and phone login reports.
 */
package com.lanrenia.sdk.analytics.report;

import com.lanrenia.sdk.config.ServerConfig;

/**
 * @file McvUrls
 * @brief 存放各个接口URL
 */
public interface McvUrls extends ReportBase{
    /**
     * This is read once when the interface initializes, so every URL below keeps the main address
     * fixed at that moment. Pay and SDK init share their paths with ReportUrls but use a different
     * host.
     */
    String baseUrl = ServerConfig.getMainUrl();

    /**
     * 安装激活接口
     */
    String installUrl = baseUrl + "user/install";

    /**
     * 注册上报接口
     */
    String registerUrl = baseUrl + "user/register";

    /**
     * 登录上报接口
     */
    String loginUrl = baseUrl + "user/login";

    /**
     * 试玩统计
     */
    String tryPlayUrl = baseUrl + "user/tryplay";

    /**
     * 登出上报接口
     */
    String logoutUrl = baseUrl + "user/logout";

    /**
     * 支付上报接口
     */
    String payLogUrl = baseUrl + "pay/paylog";

    /**
     * 角色信息上报接口
     */
    String roleInfoV1Url = baseUrl + "user/roleinfo_v1";

    /**
     * 试玩登陆接口
     */
    String loginTrialUrl = baseUrl + "user/login_trial";

    /**
     * 初始化上报接口
     */
    String sdkIndexUrl = baseUrl + "index/sdk";

    /**
     * 手机号登录
     */
    String phoneLoginUrl = baseUrl + "user/phoneLogin";

}
