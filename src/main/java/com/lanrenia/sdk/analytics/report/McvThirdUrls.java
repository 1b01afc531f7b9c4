/*
 * Interface constants that build each report endpoint by appending a fixed path to the base URL
 * from ServerConfig, evaluated once when the interface is initialized.
 */
package com.lanrenia.sdk.analytics.report;

public interface McvThirdUrls extends ReportBase {

    String baseUrl =com.lanrenia.sdk.config.ServerConfig.getMcvUrl();

    String installUrl = baseUrl + "user/install";

    String loginUrl = baseUrl + "user/login";

    String roleInfoUrl = baseUrl + "user/roleinfo_v1";

    String payUrl = baseUrl + "pay/paylog";

    String sdkIndexUrl = baseUrl + "index/sdk";

    String logoutUrl = baseUrl + "user/logout";

}
