/*
 * Stand-in for the Tencent GDT user-action SDK. Not the real SDK: each call is printed and
 * appended to CALLS (e.g. "logAction(START_APP)") so tests can see the ad hooks ran.
 */
package com.qq.gdt.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GDTAction {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    static void record(List<String> calls, String tag, String call) {
        System.out.println("[stub " + tag + "] " + call);
        calls.add(call);
    }

    public static void init(Context context, String userActionSetId, String appKey, String channel) {
        record(CALLS, "GDTAction", "init(" + userActionSetId + ", " + appKey + ", " + channel + ")");
    }

    public static void logAction(String action) {
        record(CALLS, "GDTAction", "logAction(" + action + ")");
    }

    public static void setUserUniqueId(String id) {
        record(CALLS, "GDTAction", "setUserUniqueId(" + id + ")");
    }
}
