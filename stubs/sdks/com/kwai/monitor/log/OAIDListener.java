/*
 * Stand-in for the Kuaishou (TurboAgent) ad SDK's OAID listener interface. Not the real SDK:
 * only the member AnalysisHelper uses.
 */
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
