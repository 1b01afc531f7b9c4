/*
 * Stand-in for the OAID provider SDK's callback. Not the real SDK: only what SdkInitializer uses.
 */
package oaid.provider.api;

public interface OaidCallback {
    void onResult(OaidInfo info);

    class OaidInfo {
        public String oaid;
    }
}
