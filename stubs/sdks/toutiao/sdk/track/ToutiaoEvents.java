/*
 * Stand-in for the Toutiao tracking SDK's predefined events. Not the real SDK: each call is
 * printed and appended to CALLS (e.g. "reportLogin(account_login, true)") so tests can see the
 * ad hooks ran.
 */
package toutiao.sdk.track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToutiaoEvents {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String call) {
        ToutiaoSdk.record(CALLS, "ToutiaoEvents", call);
    }

    public static void reportLogin(String method, boolean success) {
        record("reportLogin(" + method + ", " + success + ")");
    }

    public static void reportRegister(String method, boolean success) {
        record("reportRegister(" + method + ", " + success + ")");
    }

    public static void reportPurchase(String type, String name, String id, int num, String channel, String currency,
                                      boolean success, int amount) {
        record("reportPurchase(" + type + ", " + name + ", " + id + ", " + num + ", " + channel + ", " + currency
                + ", " + success + ", " + amount + ")");
    }

    public static void reportRoleCreated(String roleId) {
        record("reportRoleCreated(" + roleId + ")");
    }

    public static void reportLevelUp(int level) {
        record("reportLevelUp(" + level + ")");
    }
}
