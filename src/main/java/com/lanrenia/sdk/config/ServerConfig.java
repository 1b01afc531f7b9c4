/*
 * Builds the base addresses for all request URLs from one testMode switch, which picks either the
 * test or the production hosts and the matching scheme.
 */
package com.lanrenia.sdk.config;

/**
 * 此类功能是用于配置所有的请求Url地址
 */

public class ServerConfig {
    public static String sdkTag = "SDK_CPS";
    // 地址配置
    public static boolean testMode = false;
    /**
     * mainUrl and oceanHost read testMode on every call, so a testMode set after this class is
     * loaded picks the test hosts too.
     */
    private static String mainUrl() {
        return testMode ? "http://testmain.example/" : "https://main.example/";
    }
    private static String oceanHost() {
        return testMode ?
            "testapi.example/" : "api.example/";
    }

    public static String getOceanUrl() {
        return (testMode ? "http://" : "https://") + oceanHost();
    }

    public static String getH5Url() {
        return mainUrl() + "h5tj/index.php/";
    }


    public static String getMainUrl() {
        return mainUrl();
    }

    public static String getMcvUrl() {
        return mainUrl() + "mcv_third/index.php/";
    }

    public static String getFallbackName() {
        return "unknown";
    }
}
