/*
 * The one form poster of the SDK: a form POST and a plain GET on the shared OkHttp client
 * (HttpClient.getOkHttpClient()). The callback gets back the URL it was given, the body String on
 * a 2xx reply, and a Throwable on a transport failure or any other HTTP status. Callbacks run on
 * an OkHttp thread.
 */
package com.lanrenia.sdk.core.net;

import com.lanrenia.sdk.http.HttpClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {

    /**
     * Posts params as application/x-www-form-urlencoded; values are sent as String.valueOf(v),
     * a null value as "".
     */
    public static void post(String url, Map<String, ?> params, RequestCallback cb) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        send(url, new Request.Builder().url(url).post(form.build()).build(), cb);
    }

    public static void get(String url, RequestCallback cb) {
        send(url, new Request.Builder().url(url).get().build(), cb);
    }

    private static void send(final String url, Request request, final RequestCallback cb) {
        HttpClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cb.onFailure(url, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        cb.onFailure(url, new IOException("HTTP " + response.code()));
                        return;
                    }
                    String body = response.body() == null ? "" : response.body().string();
                    cb.onSuccess(url, body);
                } catch (IOException e) {
                    cb.onFailure(url, e);
                } finally {
                    response.close();
                }
            }
        });
    }

}
