/*
 * Stand-in for the Tencent GDT SDK's event helpers. Not the real SDK: each call is printed and
 * appended to CALLS (e.g. "onLogin(account_login, true)") so tests can see the ad hooks ran.
 */
package com.qq.gdt.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionUtils {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        GDTAction.record(CALLS, "ActionUtils", call);
    }

    public static void onLogin(String method, boolean success) {
        record("onLogin(" + method + ", " + success + ")");
    }

    public static void onRegister(String method, boolean success) {
        record("onRegister(" + method + ", " + success + ")");
    }

    public static void onPurchase(String type, String name, String id, int num, String channel, String currency,
                                  int value, boolean success) {
        record("onPurchase(" + type + ", " + name + ", " + id + ", " + num + ", " + channel + ", " + currency
                + ", " + value + ", " + success + ")");
    }

    public static void onUpdateLevel(int level) {
        record("onUpdateLevel(" + level + ")");
    }
}
