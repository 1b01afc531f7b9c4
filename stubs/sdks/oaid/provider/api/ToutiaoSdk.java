/*
 * Stand-in for the OAID provider SDK. Not the real SDK: fetchOaid answers at once with an id it
 * makes (one random id per process, kept in OAID), prints it and counts the call in CALLS.
 * fetchOaid is static: SdkInitializer calls it on the class.
 */
package oaid.provider.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ToutiaoSdk {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
    public static final String OAID = "stub-oaid-" + UUID.randomUUID();

    public static void fetchOaid(OaidCallback callback) {
        System.out.println("[stub oaid ToutiaoSdk] fetchOaid -> " + OAID);
        CALLS.add("fetchOaid()");
        OaidCallback.OaidInfo info = new OaidCallback.OaidInfo();
        info.oaid = OAID;
        callback.onResult(info);
    }
}
