/*
 * Wraps each server endpoint as an asynchronous call. A method packs its arguments into a
 * parameter map, sometimes adding the auth token or user from SessionManager, then hands the map
 * to HttpClient with a typed HttpListener and relays the parsed result to the caller's callback.
 * Most methods report failures through ApiCallback as a message string only. The login and
 * registration calls use ResultCallback and pass the ApiException object itself, so its code
 * survives. reportPayLog instead posts a locally signed map to a second host through HttpHelper,
 * and downloadBytes fetches a raw URL. ServerApi keeps no state between calls apart from its
 * single instance.
 */
package com.lanrenia.sdk.request;

import android.content.Context;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.http.HttpClient;
import com.lanrenia.sdk.http.HttpListener;
import com.lanrenia.sdk.core.net.HttpHelper;
import com.lanrenia.sdk.core.net.RequestCallback;
import com.lanrenia.sdk.core.util.SignUtils;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.util.DeviceInfo;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.net.bean.CoinBean;
import com.lanrenia.sdk.net.bean.CurrencyBean;
import com.lanrenia.sdk.net.bean.CurrencySuccessBean;
import com.lanrenia.sdk.net.bean.DataBean;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.MobileCoinBean;
import com.lanrenia.sdk.net.bean.PayBean;
import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class ServerApi {

    /**
     * volatile means a thread that sees a non-null value here also sees a fully constructed
     * object, which the unlocked first check in getInstance relies on.
     */
    private static volatile ServerApi INSTANCE;

    /**
     * Private, so the only instance is the one getInstance creates.
     */
    private ServerApi(){}

    /**
     * Creates the shared instance lazily with double-checked locking. The outer check skips the
     * lock once the instance exists. The inner check, made while holding the lock, stops two
     * threads that both saw null from each building one.
     */
    public static ServerApi getInstance() {
        if (INSTANCE == null) { // Single Checked
            synchronized (ServerApi.class) {
                if (INSTANCE == null) { // Double Checked
                    INSTANCE = new ServerApi();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 账号注册
     * @param context
     * @param username
     * @param password
     * @param realname
     * @param idcard
     * @param callBack
     */
    public void registerAccount(Context context, String username, String password, String realname, String idcard, final ResultCallback<LoginResult> callBack) {
        // Sends the real name and ID card number along with the credentials in one registration
        // request. The result goes to a ResultCallback, so failures arrive as the exception object
        // rather than as a message.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("realname", realname);
        map.put("idcard", idcard);
        HttpClient.getInstance().request(context, "https://api.platform.example/user/accountRegister", map, new HttpListener<LoginResult>() {
            @Override
            public void onError(Exception error) {
                // The listener's exception is cast to ApiException before it is passed on, so the
                // caller can read its code.
                callBack.onError((ApiException) error);
            }

            @Override
            public void onSuccess(LoginResult data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Fetches one message by msg_id for the given auth token. Errors reach the callback only as
     * the exception's message text.
     */
    public void getMessageDetail(Context context, String auth, String msg_id, final ApiCallback<BulletinBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("msg_id", msg_id);
        HttpClient.getInstance().request(context, "https://api.platform.example/operate/messageDetail", map, new HttpListener<BulletinBean>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(BulletinBean data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Requests an SMS code for phone, sending vfcode and source with it. No auth token is
     * attached.
     */
    public void sendSmsCode(Context context, String source, String phone, String vfcode, final ApiCallback<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("vfcode", vfcode);
        map.put("source", source);
        HttpClient.getInstance().request(context, "https://api.platform.example/send/sendSmsCode", map, new HttpListener<List<String>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<String> data) {
                // The list the server returns is discarded; the callback only learns that the
                // request succeeded.
                callBack.onSuccess("");
            }
        });
    }

    /**
     * Takes the same parameters as getCard but sends them to the VIP card endpoint. card_id and
     * type pass through unchanged.
     */
    public void getCardVip(Context context, String auth, String card_id, String type, final ApiCallback<CardBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("card_id", card_id);
        map.put("type", type);
        HttpClient.getInstance().request(context, "https://api.platform.example/card/getCardVip", map, new HttpListener<CardBean>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(CardBean data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Sends auth, card_id and type to the regular card endpoint and returns a single parsed
     * CardBean.
     */
    public void getCard(Context context, String auth, String card_id, String type, final ApiCallback<CardBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("card_id", card_id);
        map.put("type", type);
        HttpClient.getInstance().request(context, "https://api.platform.example/card/getcard", map, new HttpListener<CardBean>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(CardBean data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Looks up a user by uid alone; no auth token is sent for this request.
     */
    public void getUserInfo(Context context, String uid, final ApiCallback<UserInfo> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        HttpClient.getInstance().request(context, "https://api.platform.example/user/userinfo", map, new HttpListener<UserInfo>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(UserInfo data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * VIP counterpart of getCardList: it sends the same auth-only map to a different endpoint and
     * yields the same List<CardBean> shape.
     */
    public void getVipCardList(Context context, String auth, final ApiCallback<List<CardBean>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", auth);
        HttpClient.getInstance().request(context, "https://api.platform.example/card/cardlistVip", map, new HttpListener<List<CardBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<CardBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Unlike most methods here, auth is read from SessionManager rather than passed in, so a
     * session must exist before this is called.
     */
    public void modifySecPwd(Context context, String phone, String code, String sec_pwd, final ApiCallback<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", SessionManager.getInstance().getAuth());
        map.put("phone", phone);
        map.put("code", code);
        map.put("sec_pwd", sec_pwd);
        HttpClient.getInstance().request(context, "https://api.platform.example/user/modifySecPwd", map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Sends only the auth token and passes the parsed AppInfoBean straight through.
     */
    public void getAppInfo(Context context, String auth, final ApiCallback<AppInfoBean> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", auth);
        HttpClient.getInstance().request(context, "https://api.platform.example/app/appinfo", map, new HttpListener<AppInfoBean>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(AppInfoBean data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * getMessageList and getUserNotice send the same auth-only map to different endpoints, and
     * both yield a List<BulletinBean>.
     */
    public void getMessageList(Context context, String auth, final ApiCallback<List<BulletinBean>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", auth);
        HttpClient.getInstance().request(context, "https://api.platform.example/operate/messageList", map, new HttpListener<List<BulletinBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<BulletinBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    public void getUserNotice(Context context, String auth, final ApiCallback<List<BulletinBean>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", auth);
        HttpClient.getInstance().request(context, "https://api.platform.example/operate/userNotice", map, new HttpListener<List<BulletinBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<BulletinBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Takes uid and username from the session's current user, so SessionManager.getUserInfo() must
     * already return a user. The caller supplies only the new second password.
     */
    public void setSecPassword(Context context, String sec_pwd, final ApiCallback<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SessionManager.getInstance().getUserInfo().getUid());
        map.put("sec_pwd", sec_pwd);
        map.put("username",SessionManager.getInstance().getUserInfo().getUsername());
        HttpClient.getInstance().request(context, "https://api.platform.example/user/setSecPassword", map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * The reply is parsed as a DataBean, and only its getData() value is handed to the callback,
     * not the bean itself.
     */
    public void initApp(Context context, String auth, String uid, final ApiCallback<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("uid", uid);
        HttpClient.getInstance().request(context, "https://api.platform.example/app/init", map, new HttpListener<DataBean>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(DataBean data) {
                callBack.onSuccess(data.getData());
            }
        });
    }

    /**
     * Resets a password by phone. The new password and the SMS code are sent together, with no
     * auth token.
     */
    public void findPassword(Context context, String phone, String password, String code, final ApiCallback<String> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("code", code);
        HttpClient.getInstance().request(context, "https://api.platform.example/modify/findPwd", map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Sends an empty parameter map: this list needs no auth token or user data.
     */
    public void getHandCoinList(Context context,  final ApiCallback<List<CoinBean>> callBack) {
        HashMap<String,Object> map = new HashMap<>();
        HttpClient.getInstance().request(context, "https://api.platform.example/HandCoin/listInfo", map, new HttpListener<List<CoinBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<CoinBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Uses the session's auth token rather than a parameter.
     */
    public void getCouponList(Context context,  final ApiCallback<List<CashBean>> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth",SessionManager.getInstance().getAuth());
        HttpClient.getInstance().request(context, "https://api.platform.example/User/couponList", map, new HttpListener<List<CashBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<CashBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * code and password are both sent whatever login_type is. The session's online time for this
     * context is attached as online_time.
     */
    public void loginByPhoneCode(Context context, String phone, String code, String loginType, String password, final ResultCallback<LoginNetResult> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("login_type", loginType);
        map.put("password", password);
        map.put("online_time", SessionManager.getInstance().getOnlineTime(context));
        HttpClient.getInstance().request(context, "https://api.platform.example/user/phoneCodeLogin",map, new HttpListener<LoginNetResult>() {
            @Override
            public void onError(Exception error) {
                callBack.onError((ApiException) error);
            }

            @Override
            public void onSuccess(LoginNetResult data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * password and repassword are sent exactly as given; nothing here checks that they match.
     */
    public void changePassword(Context context, String auth, String password, String repassword, final ApiCallback<String> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("password", password);
        map.put("repassword", repassword);
        HttpClient.getInstance().request(context, "https://api.platform.example/modify/changePwd",map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Reports a payment to a second host without going through HttpClient. The map is built by
     * hand, signed, and posted with HttpHelper.post, and the JSON reply is interpreted here rather than
     * by a typed listener.
     */
    public void reportPayLog(Context context, String userId, String username, final String orderId, String payMoney, final ApiCallback<String> callback) {
        Map parametersOrigin = new HashMap<>();
        // gid comes from a stored preference, channel and device come from the device helpers, and
        // time is the current epoch milliseconds as a string.
        parametersOrigin.put("gid", PrefsHelper.getString(context, "7477_appid", ""));
        parametersOrigin.put("channel", AnalyAgent.getChannelID(context));
        parametersOrigin.put("uid", userId);
        parametersOrigin.put("username", username);
        parametersOrigin.put("orderid", orderId);
        parametersOrigin.put("paymoney", payMoney);
        parametersOrigin.put("device", DeviceInfo.getDeviceId(context));
        parametersOrigin.put("time", System.currentTimeMillis() + "");
        // The signature covers only the keys added so far, signed with a key read from
        // preferences. sign is added after it and oaid after that, so neither is part of the
        // signed data. Moving any put across this line changes what is signed.
        parametersOrigin.put("sign", SignUtils.sign(parametersOrigin, PrefsHelper.getString(context, "7477_tgkey")));
        parametersOrigin.put("oaid",PrefsHelper.getString(context,"DEVICE_OAID",""));
        HttpHelper.post("https://tg.platform.example//pay/pay_log_fix", parametersOrigin, new RequestCallback() {
            @Override
            public void onSuccess(String url, Object response) {
                try {
                    // The raw response is logged before it is parsed.
                    Logger.info("tag-->" + url + "||response-->" + response.toString());
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int code = jsonObject.optInt("code");
                    // Only code 1 counts as success. Any other value is passed as its decimal
                    // string, so a reply with code 3 reaches onError as "3". A missing code reads
                    // as 0 through optInt and is reported the same way.
                    if (code == 1) {
                        callback.onSuccess("success");
                    } else {
                        callback.onError(code + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError("");
                }
            }

            @Override
            public void onFailure(String url, Throwable t) {
                // Transport failures are logged and then passed to the callback as the throwable's
                // message.
                Logger.error("tag-->" + url + "||t-->" + t.getMessage());
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Sets the phone number and password together for the auth token's account, confirmed by the
     * SMS code.
     */
    public void setPhonePassword(Context context, String auth, String phone, String password, String code, final ApiCallback<String> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("phone", phone);
        map.put("password", password);
        map.put("code", code);
        HttpClient.getInstance().request(context, "https://api.platform.example/modify/setPhonePwd",map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    public void getNotice(Context context, final ApiCallback<List<BulletinBean>> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("","");
        // Fetches the public notice list; no auth token or user data is included.
        HttpClient.getInstance().request(context, "https://api.platform.example/operate/notice",map, new HttpListener<List<BulletinBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<BulletinBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Account login sends the session's online time with the credentials. Like the other login
     * calls, errors keep their ApiException type.
     */
    public void loginByAccount(Context context, String username, String password, final ResultCallback<LoginNetResult> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("online_time",SessionManager.getInstance().getOnlineTime(context));
        HttpClient.getInstance().request(context, "https://api.platform.example/user/accountLogin",map, new HttpListener<LoginNetResult>() {
            @Override
            public void onError(Exception error) {
                callBack.onError((ApiException) error);
            }

            @Override
            public void onSuccess(LoginNetResult data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Sends both uid and auth with the new password and its repeat.
     */
    public void setPassword(Context context, String auth, String uid, String password, String repassword, final ApiCallback<String> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("uid", uid);
        map.put("password", password);
        map.put("repassword", repassword);
        HttpClient.getInstance().request(context, "https://api.platform.example/modify/setPwd",map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Reads the auth token from SessionManager and returns the MobileCoinBean the server sends
     * back.
     */
    public void getHandCoin(Context context, final ApiCallback<MobileCoinBean> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth",SessionManager.getInstance().getAuth());
        HttpClient.getInstance().request(context, "https://api.platform.example/user/getHandCoin",map, new HttpListener<MobileCoinBean>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(MobileCoinBean data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Lists cards for the given auth token; getVipCardList uses the same request shape at a
     * different endpoint.
     */
    public void getCardList(Context context, String auth, final ApiCallback<List<CardBean>> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth",auth);
        HttpClient.getInstance().request(context, "https://api.platform.example/card/cardlist",map, new HttpListener<List<CardBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<CardBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * 检测二级密码
     * @param sec_pwd
     * @param callBack
     */
    public void checkSecPwd(Context context, String sec_pwd, final ApiCallback<String> callBack) {
        // Identifies the user by the session user's uid only, with no auth token, so the session
        // user must already be set.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", SessionManager.getInstance().getUserInfo().getUid());
        map.put("sec_pwd", sec_pwd);
        HttpClient.getInstance().request(context, "https://api.platform.example/user/checkSecPwd", map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Needs nothing beyond the context: an empty map is sent and the reply is parsed as a
     * PublicBean.
     */
    public void getDeviceInit(Context context, final ApiCallback<PublicBean> callBack) {
        HttpClient.getInstance().request(context, "https://api.platform.example/app/deivceInit", new HashMap<>(), new HttpListener<PublicBean>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(PublicBean data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * page is passed through as the caller gives it. No page size is sent, unlike getPayLog and
     * getHandCoinLog.
     */
    public void getCardLog(Context context, String auth, int page, final ApiCallback<List<CardBean>> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth",auth);
        map.put("page",page);
        HttpClient.getInstance().request(context, "https://api.platform.example/card/getCardLog",map, new HttpListener<List<CardBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<CardBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    public void getPayLog(Context context, int status_type, int page,final ApiCallback<List<PayRecordDetailBean>> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth", SessionManager.getInstance().getAuth());
        map.put("status_type",status_type);
        map.put("page",page);
        // pageSize is fixed at 10 for every request; callers choose only status_type and page.
        map.put("pageSize",10);
        HttpClient.getInstance().request(context, "https://api.platform.example/userlog/paylog",map, new HttpListener<List<PayRecordDetailBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<PayRecordDetailBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Downloads the URL through HttpClient.fetch with a plain OkHttp Callback, bypassing the
     * parameter map and JSON parsing that the other calls use. An HTTP error status goes to onError.
     */
    public void downloadBytes(String url, ApiCallback<byte[]> callback){

        HttpClient.getInstance().fetch(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                assert response.body() != null;
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onError("HTTP " + response.code());
                    return;
                }
                callback.onSuccess(response.body().bytes());
            }
        });
    }

    /**
     * Binds phone to the auth token's account, confirmed by the SMS code.
     */
    public void bindPhone(Context context, String auth, String phone, String code, final ApiCallback<String> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("phone", phone);
        map.put("code", code);
        HttpClient.getInstance().request(context, "https://api.platform.example/modify/bindPhone",map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Sends the ID card number and real name with an SMS code for the auth token's account.
     */
    public void bindIdcard(Context context, String auth, String idcard, String realname, String code, final ApiCallback<String> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth", auth);
        map.put("idcard", idcard);
        map.put("realname", realname);
        map.put("code", code);
        HttpClient.getInstance().request(context, "https://api.platform.example/modify/bindIdcard",map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }

    public void beginPay(Context context, String auth, String appId, String serverId, float payMoney, String payType, String payWayNum, String outOrderId, String productName, String extrasParams, String security_Password, String ticket, String productId, final ApiCallback<PayBean> callback) {
        // Map keys differ from parameter names: productName goes as goods_name, extrasParams as
        // param, ticket as ticket_id and productId as product_id. payMoney is boxed and sent as a
        // Float.
        Map<String,Object> map = new HashMap<>();
        map.put("auth",auth);
        map.put("appid",appId);
        map.put("server_id",serverId);
        map.put("pay_money",payMoney);
        map.put("pay_type",payType);
        map.put("pay_way_num",payWayNum);
        map.put("out_orderid",outOrderId);
        map.put("goods_name",productName);
        map.put("param",extrasParams);
        map.put("sec_pwd",security_Password);
        map.put("ticket_id",ticket);
        map.put("product_id",productId);
        HttpClient.getInstance().request(context, "https://api.platform.example/pay/beginpay_android",map, new HttpListener<PayBean>() {
            @Override
            public void onError(Exception error) {
                callback.onError(error.getMessage());
            }

            @Override
            public void onSuccess(PayBean data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Logs in again with a stored uid, username and auth token plus the current online time.
     * Errors keep their ApiException type.
     */
    public void autoLogin(Context context, String id, String username, String auth, final ResultCallback<LoginNetResult> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("uid", id);
        map.put("username", username);
        map.put("auth", auth);
        map.put("online_time",SessionManager.getInstance().getOnlineTime(context));
        HttpClient.getInstance().request(context, "https://api.platform.example/user/autoLogin",map, new HttpListener<LoginNetResult>() {
            @Override
            public void onError(Exception error) {
                callBack.onError((ApiException) error);
            }

            @Override
            public void onSuccess(LoginNetResult data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Builds the order from OrderInfo and GameRoleInfo rather than loose arguments, with the auth
     * token taken from SessionManager. The amount, product name, getcPOrderID value and extras
     * fill pay_money, goods_name, out_orderid and param.
     */
    public void payPlatformGame(Context context, OrderInfo orderInfo, GameRoleInfo roleInfo, String packageVoucher,String security_Password, final ApiCallback<CurrencySuccessBean> callback) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth",SessionManager.getInstance().getAuth());
        map.put("server_id",roleInfo.getServerID());
        map.put("pay_money",orderInfo.getAmount());
        map.put("goods_name",orderInfo.getProductName());
        map.put("out_orderid",orderInfo.getcPOrderID());
        map.put("param",orderInfo.getExtrasParams());
        map.put("ticket_id",packageVoucher);
        map.put("sec_pwd",security_Password);
        HttpClient.getInstance().request(context, "https://api.platform.example/pay/payPlatformGame",map, new HttpListener<CurrencySuccessBean>() {
            @Override
            public void onError(Exception error) {
                callback.onError(error.getMessage());
            }

            @Override
            public void onSuccess(CurrencySuccessBean data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Same paging shape as getPayLog: the session auth token, the caller's type and page, and a
     * fixed pageSize of 10.
     */
    public void getHandCoinLog(Context context, int type, int page, final ApiCallback<List<CurrencyBean>> callBack) {
        Map<String,Object> map = new HashMap<>();
        map.put("auth", SessionManager.getInstance().getAuth());
        map.put("type",type);
        map.put("page",page);
        map.put("pageSize",10);
        HttpClient.getInstance().request(context, "https://api.platform.example/userlog/handCoinLog",map, new HttpListener<List<CurrencyBean>>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(List<CurrencyBean> data) {
                callBack.onSuccess(data);
            }
        });
    }

    /**
     * Changes the second password by sending the old and new values together with the session's
     * auth token.
     */
    public void updateSecPwd(Context context,String oldSecPwd,String newSecPwd,final ApiCallback<String> callBack){
        Map<String,Object> map = new HashMap<>();
        map.put("auth", SessionManager.getInstance().getAuth());
        map.put("old_sec_pwd",oldSecPwd);
        map.put("sec_pwd",newSecPwd);
        HttpClient.getInstance().request(context, "https://api.platform.example/user/updateSecPwd",map, new HttpListener<String>() {
            @Override
            public void onError(Exception error) {
                callBack.onError(error.getMessage());
            }

            @Override
            public void onSuccess(String data) {
                callBack.onSuccess(data);
            }
        });
    }


}
