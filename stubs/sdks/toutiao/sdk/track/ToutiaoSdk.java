/*
 * Stand-in for the Toutiao tracking SDK. Not the real SDK: each call is printed and appended to
 * CALLS (e.g. "onEvent(logout, {...})") so tests can see the ad hooks ran.
 */
package toutiao.sdk.track;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToutiaoSdk {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    static void record(List<String> calls, String tag, String call) {
        System.out.println("[stub " + tag + "] " + call);
        calls.add(call);
    }

    public static void init(Context context, ToutiaoConfig config) {
        record(CALLS, "ToutiaoSdk", "init(" + config + ")");
    }

    public static void setUserUniqueId(String id) {
        record(CALLS, "ToutiaoSdk", "setUserUniqueId(" + id + ")");
    }

    public static void onEvent(String event, JSONObject params) {
        record(CALLS, "ToutiaoSdk", "onEvent(" + event + ", " + params + ")");
    }
}
