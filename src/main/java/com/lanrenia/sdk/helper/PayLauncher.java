/*
 * Routes a game's payment request to the right SDK page. pay first requires a logged-in session.
 * When the pay_fcm switch is on, it sends users with no ID card number to a real-name page.
 * Everyone else goes to a web checkout or a native pay fragment, chosen by pay_type. Every page is
 * started by posting to a main-looper Handler that pay creates on each call, so the two private
 * launchers rely on pay having set that field first.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.http.HttpClient;
import com.lanrenia.sdk.util.ActivityStarter;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PayLauncher {
    /**
     * Assigned anew by every pay call and used by the launch helpers; it is null until pay has run
     * once.
     */
    private Handler handler;
    private static volatile PayLauncher instance;

    private PayLauncher(){
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first read see a fully
     * built instance, and the lock keeps two threads from each creating one.
     */
    public static PayLauncher getInstance(){
        if (instance == null){
            synchronized (PayLauncher.class){
                if (instance == null){
                    instance = new PayLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转原生支付界面
     */
    private void launchPayActivity(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo){
        // Posting with zero delay runs the launch on the main thread after the current message,
        // whichever thread called pay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "PayFragment");
                Bundle bundle = new Bundle();
                // Order and role are passed as Serializable extras, which PayFragment reads back
                // under these keys.
                bundle.putSerializable("ARG_ORDERINFO", orderInfo);
                bundle.putSerializable("ARG_GAMEROLEINFO", gameRoleInfo);
                intent.putExtras(bundle);
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
            }
        }, 0);
    }

    /**
     * 跳转支付H5网页
     */
    private void launchPayWeb(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                Bundle bundle = new Bundle();
                // These order and session fields are handed to HttpClient.buildUrl together with
                // the checkout address to form the page URL. The appid is the value init saved in
                // prefs.
                Map<String, Object> params = new HashMap<>();
                params.put("auth", SessionManager.getInstance().getAuth());
                params.put("appid", PrefsHelper.getString(context, "7477_appid"));
                params.put("serverid",gameRoleInfo.getServerID());
                params.put("paymoney",orderInfo.getAmount());
                params.put("out_orderid",orderInfo.getcPOrderID());
                params.put("goods_name",orderInfo.getProductName());
                params.put("param",orderInfo.getExtrasParams());
                String url = HttpClient.getInstance().buildUrl(context, "https://apim.vendor.example/pay/wap", params);
                // The order and role also travel in the bundle, under keys different from those
                // used for PayFragment.
                bundle.putSerializable("PAY_ORDER_INFO",orderInfo);
                bundle.putSerializable("PAY_GAME_INFO",gameRoleInfo);
                bundle.putString("KEY_FRAGMENT_WEB_URL", url);
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "");
                intent.putExtras(bundle);
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
            }
        }, 0);
    }

    /**
     * 入口方法：启动各个界面
     */
    public void pay(final Context context, final GameRoleInfo gameRoleInfo, final OrderInfo orderInfo){
        // Created before any branch, so the launch helpers called below always find it set.
        handler = new Handler(Looper.getMainLooper());

        // When not logged in, the call ends here: nothing is started and this method makes no
        // callback.
        if (!SessionManager.getInstance().isLoggedIn()){
            //尚未登录，提示后返回
            ToastUtil.show(context, "");
            return;
        }

        // An empty ID card number marks the user as not yet verified.
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getId_card())){
            // With the switch on, payment waits for real-name verification. The fragment receives
            // type pay, the role and the order, and isforce taken from default_idcard_fcm.
            if (SessionManager.getInstance().getStatus().getPay_fcm()){
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //实名制开关打开，且当前用户尚未实名，则需跳转实名逻辑
                        Intent intent = new Intent(context, SDKActivity.class);
                        intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                        intent.putExtra("KEY_CANCELABLE", false);
                        intent.putExtra("KEY_FRAGMENT_TAG", "RealNameFragment");
                        intent.putExtra("type","pay");
                        intent.putExtra("GAME_INFO",gameRoleInfo);
                        intent.putExtra("ORDER_INFO",orderInfo);
                        intent.putExtra("isforce",SessionManager.getInstance().getStatus().getDefault_idcard_fcm());
                        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
                    }
                }, 0);
            }else {
                // With the switch off, a missing ID card does not block payment, and the same
                // pay_type choice as for verified users applies.
                if (SessionManager.getInstance().getStatus().getPay_type()) {
                    launchPayWeb(context, gameRoleInfo, orderInfo);
                } else {
                    launchPayActivity(context, gameRoleInfo, orderInfo);
                }
            }
        }else {
            // pay_type true opens the web checkout; false opens the native PayFragment.
            if (SessionManager.getInstance().getStatus().getPay_type()) {
                launchPayWeb(context, gameRoleInfo, orderInfo);
            } else {
                launchPayActivity(context, gameRoleInfo, orderInfo);
            }
        }
    
    }
}
