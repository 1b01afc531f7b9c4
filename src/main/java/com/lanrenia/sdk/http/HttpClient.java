/*
 * Client of the platform API. request() posts the caller's map plus the common fields (appid,
 * platform, channel, device, time) and a sign made with the app key as a form, reads the reply
 * envelope {"code": int, "msg": String, "data": ...} and hands data, parsed as the listener's T,
 * to the listener on the main thread. Code 1 is success; any other code, a transport failure or
 * an unreadable reply reaches onError as an ApiException.
 *
 * It also owns the one OkHttp client of the SDK. When the system property lanrenia.sdk.server is
 * set (e.g. "http://127.0.0.1:8080"), an interceptor on that client sends every request to that
 * address instead (scheme, host and port replaced, path and query kept); unset, nothing changes.
 */
package com.lanrenia.sdk.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.core.util.SignUtils;
import com.lanrenia.sdk.request.ApiException;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.ThreadUtils;
import com.lanrenia.sdk.util.DeviceInfo;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {

    /**
     * The network setting: the base address every request is sent to instead of its own host.
     */
    public static final String SERVER_PROPERTY = "lanrenia.sdk.server";

    /**
     * Success code of the reply envelope.
     */
    private static final int CODE_SUCCESS = 1;

    private static volatile HttpClient instance;
    private static volatile OkHttpClient okHttpClient;

    private Context appContext;
    private final Gson gson = new Gson();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context, used when a caller passes none.
     */
    public static void init(Context context) {
        getInstance().appContext = context.getApplicationContext();
    }

    /**
     * The one OkHttp client, shared by request, fetch and core.net.HttpHelper.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (HttpClient.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            HttpUrl url = redirect(request.url());
                            if (url == request.url()) {
                                return chain.proceed(request);
                            }
                            // The server at the set address sees the host the request was meant for.
                            return chain.proceed(request.newBuilder().url(url)
                                    .header("X-Original-Host", request.url().host()).build());
                        }
                    }).build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * url with scheme, host and port taken from the lanrenia.sdk.server setting, or url itself
     * when the setting is unset.
     */
    private static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (base == null) {
            return url;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    /**
     * Posts params plus the common fields and sign to url and parses the reply envelope; see the
     * class comment. T is read from the listener's anonymous subclass.
     */
    public <T> void request(Context context, String url, Map<String, Object> params, final HttpListener<T> listener) {
        final Type type = dataType(listener);
        Request request;
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : signedFields(context, params).entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            request = new Request.Builder().url(url).post(form.build()).build();
        } catch (Exception e) {
            deliverError(listener, new ApiException(e));
            return;
        }
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ApiException(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final T data;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    int code = envelope.get("code").getAsInt();
                    if (code != CODE_SUCCESS) {
                        JsonElement msg = envelope.get("msg");
                        deliverError(listener, new ApiException(code, msg == null || msg.isJsonNull() ? "" : msg.getAsString()));
                        return;
                    }
                    data = parseData(envelope.get("data"), type);
                } catch (Exception e) {
                    deliverError(listener, new ApiException(e));
                    return;
                } finally {
                    response.close();
                }
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(data);
                    }
                });
            }
        });
    }

    /**
     * The GET URL of url with params plus the same common fields and sign as request() (the web
     * cashier opens it). With the server setting set, it points at that address like every
     * request does.
     */
    public String buildUrl(Context context, String url, Map<String, Object> params) {
        HttpUrl.Builder builder = redirect(HttpUrl.parse(url)).newBuilder();
        for (Map.Entry<String, String> entry : signedFields(context, params).entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    /**
     * A raw GET of url; callback runs on an OkHttp thread.
     */
    public void fetch(String url, Callback callback) {
        getOkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(callback);
    }

    /**
     * params as Strings (null as "") plus appid, platform, channel, device, time (epoch seconds)
     * and sign = SignUtils.sign(all of them, app key).
     */
    private Map<String, String> signedFields(Context context, Map<String, Object> params) {
        Context ctx = context != null ? context : appContext;
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                fields.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        fields.put("appid", PrefsHelper.getString(ctx, "7477_appid", ""));
        fields.put("platform", PrefsHelper.getString(ctx, "7477_platform", ""));
        fields.put("channel", AnalyAgent.getChannelID(ctx));
        fields.put("device", DeviceInfo.getDeviceId(ctx));
        fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        fields.put("sign", SignUtils.sign(fields, PrefsHelper.getString(ctx, "7477_appkey", "")));
        return fields;
    }

    /**
     * T of the listener's anonymous subclass (HttpListener<T>), String when it is not given.
     */
    private static Type dataType(HttpListener<?> listener) {
        for (Type t : listener.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == HttpListener.class) {
                return ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }

    /**
     * String: the data text as sent ("" when data is null, a JSON string's value, otherwise the
     * JSON text); any other type: Gson.
     */
    @SuppressWarnings("unchecked")
    private <T> T parseData(JsonElement data, Type type) {
        if (type == String.class) {
            if (data == null || data.isJsonNull()) {
                return (T) "";
            }
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        return gson.fromJson(data, type);
    }

    private void deliverError(final HttpListener<?> listener, final ApiException e) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onError(e);
            }
        });
    }

}
