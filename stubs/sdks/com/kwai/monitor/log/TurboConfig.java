/*
 * Stand-in for the Kuaishou (TurboAgent) ad SDK's config and its builder. Not the real SDK: it
 * only holds what the builder is handed, for TurboAgent.init to log.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {
    public boolean enableDebug;
    public String appChannel;
    public String appName;
    public String appId;
    public OAIDProxy oaidProxy;

    private TurboConfig() {
    }

    @Override
    public String toString() {
        return "TurboConfig{appId=" + appId + ", appName=" + appName + ", appChannel=" + appChannel
                + ", enableDebug=" + enableDebug + ", oaid=" + (oaidProxy == null ? null : oaidProxy.getOAID()) + "}";
    }

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy oaidProxy) {
            config.oaidProxy = oaidProxy;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
