/*
 * Defines the H5 install report endpoint by appending user/install to the H5 base URL from
 * ServerConfig.
 */
package com.lanrenia.sdk.analytics.report;

import com.lanrenia.sdk.config.ServerConfig;

/**
 * @file H5Urls
 * @brief 存放各个接口URL
 */
public interface H5Urls extends ReportBase{
    String h5BaseUrl = ServerConfig.getH5Url();

    /**
     * 安装激活接口
     */
    String h5InstallUrl = h5BaseUrl + "user/install";
}
