package com.lanrenia.sdk.core.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL-encoding helpers for the analytics reports (UTF-8; null counts as "").
 */
public class ParamUtils {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * "?k1=v1&k2=v2..." with encoded keys and values, to append to a URL that has no query yet.
     */
    public static String toQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 1) {
                query.append('&');
            }
            query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return query.toString();
    }
}
