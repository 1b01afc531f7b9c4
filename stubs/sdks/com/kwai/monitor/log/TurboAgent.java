/*
 * Stand-in for the Kuaishou (TurboAgent) ad SDK. Not the real SDK: each call is printed and
 * appended to CALLS (e.g. "onRegister()", "onPay(6.0)") so tests can see the ad hooks ran.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TurboAgent {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        System.out.println("[stub TurboAgent] " + call);
        CALLS.add(call);
    }

    public static void registerOAIDListener(Context context, OAIDListener listener) {
        record("registerOAIDListener()");
    }

    public static void init(TurboConfig config) {
        record("init(" + config + ")");
    }

    public static void onAppActive() {
        record("onAppActive()");
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause(" + activity.getClass().getSimpleName() + ")");
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume(" + activity.getClass().getSimpleName() + ")");
    }

    public static void onRegister() {
        record("onRegister()");
    }

    public static void onPay(double amount) {
        record("onPay(" + amount + ")");
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole(" + level + ")");
    }
}
