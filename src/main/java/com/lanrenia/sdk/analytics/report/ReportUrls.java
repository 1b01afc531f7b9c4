/*
 * Defines the full endpoint URLs for install, register, trial login, active, login, logout, pay,
 * role info and SDK init reports. Each URL is a path appended to the ocean host.
 */
package com.lanrenia.sdk.analytics.report;

import com.lanrenia.sdk.config.ServerConfig;

/**
 * @file ReportUrls
 * @brief 存放各个接口URL
 */
public interface ReportUrls extends ReportBase{
    /**
     * This is computed once when the interface initializes, so every URL below keeps the ocean
     * address in effect at that moment. AnalyReporter also uses these strings as cache keys.
     */
    String baseUrl = ServerConfig.getOceanUrl();

    /**
     * 安装激活接口
     */
    String installUrl = baseUrl + "user/install";
    /**
     * 注册上报接口
     */
    String registerUrl = baseUrl + "user/register";
    /**
     * 试玩登陆上报接口
     */
    String loginTrialUrl = baseUrl + "user/login_trial";

    /**
     * 激活上报接口
     */
    String activeUrl = baseUrl + "user/active";

    /**
     * 登录上报接口
     */
    String loginUrl = baseUrl + "user/login";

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
    String roleInfoUrl = baseUrl + "user/roleinfo";

    /**
     * 初始化上报接口
     */
    String sdkIndexUrl = baseUrl + "index/sdk";
}
