/*
 * Runs the SDK's account flow: the login and auto-login screens, the work done after a successful
 * login, the real-name and anti-addiction prompts, and the resending of unreported payment orders.
 * login checks the session state and the in-progress flag, then posts an SDKActivity launch to the
 * main thread; a fragment tag in the intent chooses which screen opens. onLoginSuccess notifies
 * the game and updates SessionManager. It then fetches the user switches and app info, shows the
 * password and bulletin prompts, starts the online timer with the anti-addiction listener, and
 * starts a periodic order resend. canShowPrompts is shared by checkRealNameRequired and that
 * listener so that one flow shows only one prompt window; clearSession reopens it for the next
 * flow. mainHandler is bound to the main looper where it is declared.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrenia.sdk.SdkException;
import com.lanrenia.sdk.api.SDK7477Notifier;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.db.PayOrderDao;
import com.lanrenia.sdk.helper.antiaddiction.AddictionListener;
import com.lanrenia.sdk.helper.antiaddiction.AddictionManager;
import com.lanrenia.sdk.helper.antiaddiction.AddictionType;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.net.bean.AppInfoBean;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.Storage;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.util.ActivityStarter;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.crypto.CryptoUtil;

import java.util.List;

public class AccountHelper {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile AccountHelper instance;
    /**
     * Set to true when a login-screen launch is posted, and back to false once the launch runs or
     * clearSession is called; while it is true, login refuses to queue a second screen.
     */
    private boolean loginInProgress = false;

    private boolean skipAutoLogin = false;
    // 保证当前流程只显示一种提示窗口
    private boolean canShowPrompts = true;

    /**
     * Bound to the main looper; the posted screen launches and showBulletins use it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built once in the constructor and registered with AddictionManager again on every login
     * success.
     */
    private AddictionListener addictionListener;

    private AccountHelper() {
        initAddictionListener();
    }

    /**
     * On a limit event, exempt sessions are ignored. Otherwise a LoginResult is rebuilt from the
     * session user and checkRealNameRequired runs first, as LOGIN. A false result means the
     * real-name or teenager window was opened. In that case this type's notice is reset so it can
     * fire again, and canShowPrompts is reopened. A true result, which also comes back when
     * canShowPrompts is already false, shows the anti-addiction notice.
     */
    private void initAddictionListener() {
        addictionListener = new AddictionListener() {
            @Override
            public void onStatusChanged(AddictionType type) {
                if (SessionManager.getInstance().isAddictionExempt()) {
                    return;
                }
                // Only auth, uid and username are copied from the session user, which is what the
                // real-name screen receives as LOGIN_RESULT.
                LoginResult loginInfo = new LoginResult();
                UserInfo user = SessionManager.getInstance().getUserInfo();
                loginInfo.setAuth(user.getAuth());
                loginInfo.setUid(user.getUid());
                loginInfo.setUsername(user.getUsername());

                // 到达防沉迷弹窗时间了，检查实名认证
                boolean canShow = AccountHelper.this.checkRealNameRequired(SessionManager.getInstance().getContext(),
                        loginInfo, LoginType.LOGIN);
                if (!canShow) {
                    // 实名认证窗口阻断防沉迷弹窗，重置通知标记
                    AddictionManager.getInstance().resetNotified(type);
                    // checkRealNameRequired has just set canShowPrompts to false; reopening it at
                    // once lets a later timer event run the real-name check again instead of being
                    // treated as blocked.
                    AccountHelper.this.canShowPrompts = true;
                } else {
                    // 到达防沉迷弹窗时间，弹出
                    AccountHelper.this.showAntiAddictionNotice(SessionManager.getInstance().getContext(), type);
                }
            }
        };
    }

    /**
     * Called from onLoginSuccess. The password-setup screen and the bulletins are checked
     * separately, so both can appear after one login. Each reads whatever user info and status
     * SessionManager holds at the time of the call.
     */
    private void showAccountPrompts(final Context context) {
        // 检查是否未设置过密码
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (!userInfo.ifSetPwd()) {
            // 弹出首次设置密码的窗口
            Intent intent = new Intent(context,
                    SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "ChangePByPFragment");

            // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // Activity context launches into its own task without it.
            if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 淡入淡出
            ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
        }

        // 检查是否未阅读公告
        if (!SessionManager.getInstance().getStatus().getNav_publish()) {
            showBulletins(context);
        }
    }

    /**
     * The zero-delay post runs the launch after the current main-thread message. Until then
     * loginInProgress stays true, so a second login call in between is refused.
     */
    private void startAutoLogin(final Context context) {
        loginInProgress = true;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "AutoLoginFragment");

                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // 淡入淡出
                ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
                // Cleared once the screen is started, so later login calls are no longer blocked
                // by this flag.
                loginInProgress = false;
            }
        }, 0L);
    }

    /**
     * Same as startAutoLogin, but opens LoginFragment; restartLogin also calls it directly.
     */
    private void startLoginActivity(final Context context) {
        loginInProgress = true;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "LoginFragment");

                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // 淡入淡出
                ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
                loginInProgress = false;
            }
        }, 0L);
    }

    /**
     * The null check outside the lock skips synchronization after the first call; the check inside
     * the lock stops two threads from both creating an instance.
     */
    public static AccountHelper getInstance() {
        if (instance == null) {
            synchronized (AccountHelper.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first 16 characters of the stored app key are used, as the key that decrypts the
     * switch response in fetchUserSwitches; a stored value shorter than 16 characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private String getAppKey(Context context) {
        return PrefsHelper.getString(context, "7477_appkey", "").substring(0, 16);
    }

    /**
     * Skips the already-logged-in, in-progress and init checks that login makes, and always opens
     * the manual login screen, never auto-login.
     */
    public void restartLogin(Activity activity) {
        clearSession();

        startLoginActivity(activity);
    }

    /**
     * Logout is reported with the current user before the logged-in flag is cleared. The stored
     * read-id lists for cash and notice popups are then emptied, so those popups can show again,
     * and canShowPrompts is reopened for the next session's flow.
     */
    public void clearSession() {
        loginInProgress = false;
        canShowPrompts = true;

        AnalysisHelper.getInstance().onLogout(SessionManager.getInstance().getUserInfo().getUid(), SessionManager.getInstance().getUserInfo().getUsername());
        // 更新当前登录状态
        SessionManager.getInstance().setLoggedIn(false);

        // 清空重复弹窗缓存
        PrefsHelper.putString(SessionManager.getInstance().getContext(), "CASH_READED_IDS", "");
        PrefsHelper.putString(SessionManager.getInstance().getContext(), "NOTICE_READED_IDS", "");
    }

    /**
     * The checks run in order: already logged in, then login in progress, then SDK initialized.
     * The first two failures are only logged, while an init failure is also sent to the init
     * notifier. Auto-login is chosen only when skipAutoLogin is false and the IS_AUTO_LOGIN
     * preference is true. For example, skipAutoLogin=false with the preference true opens
     * AutoLoginFragment, and skipAutoLogin=true opens LoginFragment whatever the preference says.
     */
    public void login(Activity activity, boolean skipAutoLogin) {
        this.skipAutoLogin = skipAutoLogin;

        if (SessionManager.getInstance().isLoggedIn()) {
            Log.e("AccountHelper", "用户已经登录，不能重复登录");
            SdkException repeat = new SdkException(SdkException.ErrorCode.LOGIN_REPEAT);
            Logger.error(repeat.getErrorMsg() + " -- errcode =" + repeat.getErrorCode());
            return;
        }

        if (loginInProgress) {
            SdkException login_ing = new SdkException(SdkException.ErrorCode.LOGIN_ING);
            Logger.error(login_ing.getErrorMsg() + " -- errcode:" + login_ing.getErrorCode());
            return;
        }

        // Clears any username left from a previous session before a screen opens; onLoginSuccess
        // sets it again.
        SessionManager.getInstance().setUsername("");

        if (SessionManager.getInstance().isInitialized()) {
            if (!skipAutoLogin && PrefsHelper.getBoolean(activity, "IS_AUTO_LOGIN", false)) {
                startAutoLogin(activity);
            } else {
                startLoginActivity(activity);
            }
        } else {
            SdkException initNotYet = new SdkException(SdkException.ErrorCode.LOGIN_INIT_ERROR);
            Logger.error(initNotYet.getMessage());
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(initNotYet);
        }
    }

    /**
     * Entry that honours the saved auto-login preference.
     */
    public void startLogin(Activity activity) {
        this.login(activity, false);
    }

    /**
     * 显示未成年人提示窗
     */
    public void showTeenagerNotice(final Context context) {
        // 已是未成年
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The launch is posted to the main thread through a local handler, so it works from
        // callback threads. Unlike the login screens, it starts without the fade animation.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "TeenagerFragmet");

                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * The game's login notifier is called first, then the session state is set, and the result is
     * cached under AUTO_LOGIN_INFO. Switches and app info are fetched next, before the prompts are
     * checked.
     */
    public void onLoginSuccess(Context context, LoginResult loginResult) {
        SDK7477Notifier.getInstance().getLoginNotifier().onSuccess(loginResult);

        //　更新当前登录状态
        SessionManager.getInstance().setLoggedIn(true);
        SessionManager.getInstance().setUsername(loginResult.getUsername());
        SessionManager.getInstance().setAuth(loginResult.getAuth());

        PrefsHelper.putBoolean(context, "IS_ALREADY_REGISTER", true);
        // 缓存登录信息
        Storage.putObject("AUTO_LOGIN_INFO", loginResult);

        // 获取用户switch
        fetchUserSwitches(context, loginResult.getAuth(), loginResult.getUid());

        // 获取应用服务器信息
        fetchAppInfo(context, loginResult.getAuth());

        // 首次设置密码、公告 提示
        showAccountPrompts(context);

        // The listener is set before the online timer starts, so even the first limit event
        // reaches it.
        AddictionManager.getInstance().setListener(addictionListener);
        AddictionManager.getInstance().startOnlineTimer(context);

        // The thread only schedules a Timer. Each login success schedules another one, which
        // resends saved orders at once and then every minute.
        new Thread(new OrderResendStarter(this, context)).start();
    }

    /**
     * 重新提交漏单
     *
     * @param order
     */
    public void resendPayOrder(final Context context, final PayH5OrderBean order) {
        // On a successful report, the order row is deleted and the payment is passed to
        // AnalysisHelper. That uses the OrderInfo stored under REPORT_THIRD, or one built from the
        // order if none is stored. On failure the retry count goes up by one, and a row already at
        // 14 or more is deleted instead. For example, a failure at times=13 saves 14, and the next
        // OrderResendTask run deletes that row without sending it.
        if (order != null) {
            ServerApi.getInstance().reportPayLog(context, order.getUid(),
                    order.getUsername(), order.getOrderId(),
                    order.getPayMoney(), new ApiCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            PayOrderDao.getInstance(context).delete(order);
                            // 上报第三方
                            OrderInfo orderInfo = (OrderInfo) Storage
                                    .getObject("REPORT_THIRD");
                            if (orderInfo == null) {
                                orderInfo = new OrderInfo();
                                orderInfo.setProductName("");
                                orderInfo.setProductID(order.getOrderId());
                                orderInfo.setCurrencyCode("CN");
                                // payMoney must parse as a double; a non-numeric value throws
                                // NumberFormatException inside this callback.
                                orderInfo.setAmount(Double.parseDouble(order.getPayMoney()));
                            }
                            //　渠道充值回调
                            AnalysisHelper.getInstance().onPaymentSuccess(context,
                                    SessionManager.getInstance().getUserInfo().getUid(),
                                    SessionManager.getInstance().getUserInfo().getUsername(), orderInfo, new GameRoleInfo(), true);

                        }

                        @Override
                        public void onError(String error) {
                            // Same limit as OrderResendTask, so an order is tried at most about 15
                            // times before it is dropped.
                            if (order.getTimes() >= 14) {
                                PayOrderDao.getInstance(context).delete(order);
                            } else {
                                order.setTimes(order.getTimes() + 1);
                                PayOrderDao.getInstance(context).update(order);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches notices for the session auth. Each bulletin opens its own BulletinFragment
     * screen, in list order. A null or empty list, or a failed request, shows nothing.
     */
    public void showBulletins(final Context context) {
        ServerApi.getInstance().getUserNotice(context, SessionManager.getInstance().getAuth(), new ApiCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(final List<BulletinBean> list) {
                if (list != null && !list.isEmpty()) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null) {
                                for (BulletinBean bean : list) {
                                    // Set on each bean before it is put into the intent extras, so
                                    // the value travels with the bulletin.
                                    bean.BulletinType = 2;

                                    Intent intent = new Intent(context, SDKActivity.class);
                                    intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                                    intent.putExtra("KEY_CANCELABLE", false);
                                    intent.putExtra("KEY_FRAGMENT_TAG", "BulletinFragment");
                                    intent.putExtra("DATAS", bean);

                                    if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    // 淡入淡出
                                    ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * The response is decrypted with the 16-character key from getAppKey, parsed into a StatusBean
     * and stored. It replaces the status that checkRealNameRequired, showAccountPrompts and
     * FloatBallHelper read. On failure the error is only logged and the previous status stays in
     * place.
     */
    private void fetchUserSwitches(final Context context, String auth, String uid) {
        ServerApi.getInstance().initApp(context, auth, uid, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // 开关信息
                StatusBean status = new Gson().fromJson(CryptoUtil.decrypt(AccountHelper.this.getAppKey(context), response), StatusBean.class);
                Logger.info("用户开关信息-->" + status.toString());
                SessionManager.getInstance().setStatus(status);
            }

            @Override
            public void onError(String error) {
                Logger.error(error);
            }
        });
    }

    /**
     * Stores the returned app info in the session; on failure it is only logged.
     */
    private void fetchAppInfo(Context context, String auth) {
        // app信息
        ServerApi.getInstance().getAppInfo(context, auth, new ApiCallback<AppInfoBean>() {
            @Override
            public void onSuccess(AppInfoBean response) {
                SessionManager.getInstance().setAppInfo(response);
            }

            @Override
            public void onError(String error) {
                Logger.info("get appinfo-->onFailure: " + error);
            }
        });
    }

    /**
     * Chooses which real-name switch checkRealNameRequired consults; NONE never opens a window.
     */
    public enum LoginType {
        NONE, LOGIN, REGISTER
    }

    /**
     * Returns false only when this method has opened a window, and true when the caller may go on.
     * The order is: prompts blocked or null context gives true; an unverified minor gets the
     * teenager notice; a verified user gives true; otherwise the login_fcm or regster_fcm switch
     * for the type decides. For example, an unverified adult with type LOGIN and login_fcm on gets
     * RealNameFragment, canShowPrompts becomes false and false is returned; the next call returns
     * true at once.
     */
    public boolean checkRealNameRequired(Context context, LoginResult result, LoginType type) {
        /** 保证当前流程只显示一种提示窗口 **/
        if (!canShowPrompts || context == null) {
            return true;
        }

        //如果用户已经是未成年人，禁止登陆，不显示认证页面
        if (SessionManager.getInstance().isMinor() && !SessionManager.getInstance().isRealNameVerified()) {
            this.showTeenagerNotice(context);
            canShowPrompts = false;
            return false;
        }

        // 是否已实名认证
        boolean real = SessionManager.getInstance().isRealNameVerified();
        if (real || !canShowPrompts) {
            return true;
        }

        /** 从登录页登录前弹窗提示 **/
        switch (type) {
            case LOGIN:
                if (SessionManager.getInstance().getStatus().getLogin_fcm()) {
                    // 登录前弹窗
                    Intent intent = new Intent(context, SDKActivity.class);
                    intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                    intent.putExtra("KEY_CANCELABLE", false);
                    intent.putExtra("KEY_FRAGMENT_TAG", "RealNameFragment");
                    Bundle extras = new Bundle();
                    // isforce comes from the default_idcard_fcm switch; the LOGIN branch passes
                    // empty ACCOUNT and PASSWORD.
                    extras.putBoolean("isforce", SessionManager.getInstance().getStatus().getDefault_idcard_fcm());

                    extras.putSerializable("LOGIN_RESULT", result);
                    extras.putString("type", "login");
                    extras.putSerializable("GAME_INFO", null);
                    extras.putSerializable("ORDER_INFO", null);
                    extras.putString("ACCOUNT", "");
                    extras.putString("PASSWORD", "");
                    intent.putExtras(extras);
                    if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    canShowPrompts = false;
                    return false;
                }
                break;
            case REGISTER:
                if (SessionManager.getInstance().getStatus().getRegster_fcm()) {
                    Intent intent1 = new Intent(context, SDKActivity.class);
                    intent1.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                    intent1.putExtra("KEY_CANCELABLE", false);
                    intent1.putExtra("KEY_FRAGMENT_TAG", "RealNameFragment");
                    Bundle extras1 = new Bundle();
                    extras1.putBoolean("isforce", SessionManager.getInstance().getStatus().getDefault_idcard_fcm());

                    extras1.putSerializable("LOGIN_RESULT", result);
                    extras1.putString("type", "register");
                    extras1.putSerializable("GAME_INFO", null);
                    extras1.putSerializable("ORDER_INFO", null);
                    // Unlike the LOGIN branch, the REGISTER branch passes the new account name and
                    // the session password to the screen.
                    extras1.putString("ACCOUNT", result.getUsername());
                    extras1.putString("PASSWORD", SessionManager.getInstance().getUserInfo().getPassword());
                    intent1.putExtras(extras1);
                    if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent1);
                    canShowPrompts = false;
                    return false;
                }
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * ONLINE_NINETY_MIN maps to TYPE_EXIT and NIGHT maps to TYPE_IMPOSE; any other type opens
     * AASFragment without an ASS_TYPE extra. The launch is posted with a local main-looper
     * handler.
     */
    public void showAntiAddictionNotice(Context context, AddictionType type) {
        //　防沉迷弹窗提示
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "AASFragment");

                if (type == AddictionType.ONLINE_NINETY_MIN) {
                    intent.putExtra("ASS_TYPE", "TYPE_EXIT");
                } else if (type == AddictionType.NIGHT) {
                    intent.putExtra("ASS_TYPE", "TYPE_IMPOSE");
                }

                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }
        });

    }
}
