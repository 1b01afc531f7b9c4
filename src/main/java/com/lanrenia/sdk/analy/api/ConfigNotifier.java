package com.lanrenia.sdk.analy.api;

/**
 * Told once when AnalyAgent.startWithConfigure finishes: code 0 with "success" or "fail".
 */
public interface ConfigNotifier {
    void onFinish(int code, String msg);
}
