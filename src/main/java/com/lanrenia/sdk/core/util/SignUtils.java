/*
 * The one request signer: keys sorted ascending, pairs "k=v" (a null value counts as "") joined
 * with "&", the key appended directly, then md5 as lower-case hex.
 * Example: {b=2, a=1} with key "K" signs "a=1&b=2K".
 */
package com.lanrenia.sdk.core.util;

import com.lanrenia.sdk.digest.Md5Utils;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    public static String sign(Map<String, ?> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        sb.append(key == null ? "" : key);
        return Md5Utils.md5(sb.toString());
    }

}
