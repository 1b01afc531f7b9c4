/*
 * Stand-in for the Toutiao tracking SDK's config. Not the real SDK: it only holds what it is
 * handed, for ToutiaoSdk.init to log.
 */
package toutiao.sdk.track;

public class ToutiaoConfig {
    public final String appId;
    public final String channel;
    public boolean enabled;

    public ToutiaoConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "ToutiaoConfig{appId=" + appId + ", channel=" + channel + ", enabled=" + enabled + "}";
    }
}
