/*
 * Fans app lifecycle, account, payment and role events out to several tracking SDKs: AnalyAgent
 * always receives them, while ToutiaoSdk/ToutiaoEvents, TurboAgent and GDTAction/ActionUtils
 * receive them only when the matching ChannelSwitch check passes for the given context. Use the
 * single shared instance. Call initSdks, plus initGdt with the Application, before reporting
 * events. Lifecycle hooks run on the caller's thread, while each account, payment and role event
 * starts its own background thread. Launch reporting for GDTAction can go through a runtime
 * permission request, and its outcome only comes back when the host Activity forwards it to
 * onRequestPermissionsResult.
 */
package com.lanrenia.sdk.helper;

import toutiao.sdk.track.ToutiaoConfig;
import toutiao.sdk.track.ToutiaoEvents;
import toutiao.sdk.track.ToutiaoSdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.OAIDListener;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.lanrenia.sdk.SdkException;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.PayChannels;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.api.bean.AppInitParams;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.util.ChannelSwitch;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.Storage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：三方统计
 */
public class AnalysisHelper {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    private static volatile AnalysisHelper instance = null;

    /** Set when READ_PHONE_STATE is asked for, so a refusal is not asked again on every resume. */
    private boolean phonePermissionAsked = false;

    public static AnalysisHelper getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the first check from each building an instance.
        if (instance == null) {
            synchronized (AnalysisHelper.class) {
                if (instance == null) {
                    instance = new AnalysisHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private AnalysisHelper() {
    }

    //region -- 初始化
    private void initTurboAgent(final Context context,String taAppName, String taAppId) {
        // TurboAgent setup is skipped entirely when either the id or the name is empty, such as
        // when the PrefsHelper keys read in initSdks are absent.
        if (TextUtils.isEmpty(taAppId)) {
            return;
        }
        if (TextUtils.isEmpty(taAppName)) {
            return;
        }

        Logger.info("快手SDK 初始化" + taAppId);
        Logger.info("快手SDK 初始化" + taAppName);

        // Debug output is on only when both Storage values equal "zsrun". One missing or different
        // value leaves it off.
        boolean isOpenLog1 = "zsrun".equals(Storage.get("IS_OPEN_LOG_1"));
        boolean isOpenLog2 = "zsrun".equals(Storage.get("IS_OPEN_LOG_2"));
        boolean isDebug = isOpenLog1 && isOpenLog2;

        // Any OAID delivered to this listener is saved under DEVICE_OAID, where a later call to
        // this method can read it back.
        TurboAgent.registerOAIDListener(context, new OAIDListener() {
            @Override
            public void OnOAIDValid(String oaid) {
                PrefsHelper.putString(context, "DEVICE_OAID", oaid);
            }
        });

        // The proxy below returns this value exactly as read now. An OAID that reaches the
        // listener after this point is only seen by a later initialisation.
        final String oaid = PrefsHelper.getString(context, "DEVICE_OAID","");
        TurboConfig config = TurboConfig
                .TurboConfigBuilder
                .create(context)
                .setEnableDebug(isDebug) // 设置SDK日志打印
                .setAppChannel(getChannel(context))
                .setAppName(taAppName)
                .setAppId(taAppId)
                .setOAIDProxy(new OAIDProxy() {
                    @Override
                    public String getOAID() {
                        return oaid;
                    }
                })
                .build();

        // The config must be passed to init before onAppActive reports activation.
        TurboAgent.init(config);
        TurboAgent.onAppActive();
    }

    private void initToutiao(Context context, String ttAppName,String ttAppId) {
        // Only the id gates initialisation. The name is used only in the log lines below.
        if (TextUtils.isEmpty(ttAppId)) {
            return;
        }

        Logger.info("头条SDK 初始化" + ttAppId);
        Logger.info("头条SDK 初始化" + ttAppName);

        // Any failure here is logged and absorbed rather than propagated, so initSdks still goes
        // on to the TurboAgent step afterwards.
        try {
            ToutiaoConfig config = new ToutiaoConfig(ttAppId, getChannel(context));
            config.setEnabled(true);
            ToutiaoSdk.init(context, config);
            Log.i("AnalysisHelper", "头条初始化成功-->" + ttAppId);
            Log.i("AnalysisHelper", "头条初始化成功-->" + getChannel(context));
        }catch (Exception ex){
            Log.e("AnalysisHelper", "头条初始化失败-->" + ex.getMessage());
            RuntimeException runtimeException = new SdkException(SdkException.ErrorCode.INIT_TOUTIAO_AD_ERROR);
            ex.printStackTrace();
            Log.e("AnalysisHelper", runtimeException.getMessage());
        }
    }

    /**
     * 初始化数据统计
     */
    public void initSdks(Context context) {
        // Each SDK is enabled independently by its own ChannelSwitch check, so zero, one or both
        // may start. GDTAction is not started here; initGdt does that.
        Log.i("AnalysisHelper", "onLauncherCreate: " + context);

        //region -- 头条广告
        if (ChannelSwitch.isToutiaoEnabled(context)) {
            // Both values come from PrefsHelper.getString, and initToutiao returns early when the
            // id is empty.
            String toutiaoAppName = PrefsHelper.getString(context, "7477_TTAppName");
            String toutiaoAppId = PrefsHelper.getString(context, "7477_TTAppId");
            initToutiao(context, toutiaoAppName, toutiaoAppId);
        } else {
            Logger.info("不初始化头条，当前渠道-->" + AnalyAgent.getChannelID(context));
            Log.i("AnalysisHelper", "不初始化头条，当前渠道-->" + AnalyAgent.getChannelID(context));
        }
        //endregion

        //region -- 快手广告 SDK 初始化
        if (ChannelSwitch.isKuaishouEnabled(context)) {
            // initTurboAgent needs both of these values to be non-empty, or it does nothing.
            String ksTaAppName = PrefsHelper.getString(context, "7477_KSAppName");
            String ksTaAppId = PrefsHelper.getString(context, "7477_KSAppId");
            initTurboAgent(context,ksTaAppName, ksTaAppId);
        } else {
            Logger.info("不初始化快手，当前渠道-->" + AnalyAgent.getChannelID(context));
            Log.i("AnalysisHelper", "不初始化快手，当前渠道-->" + AnalyAgent.getChannelID(context));
        }
        //endregion
    }
    //endregion

    /**
     * 广告分析
     */
    public void onPause(Context context) {
        // AnalyAgent is notified on every call. When the TurboAgent switch is on, context must be
        // an Activity, or the cast throws ClassCastException.
        AnalyAgent.onPause(context);

        //region -- 快手广告
        if (ChannelSwitch.isKuaishouEnabled(context)) {
            TurboAgent.onPagePause((Activity) context);
        }
        //endregion
    }

    /**
     * 广点通、快手广告分析
     */
    public void onResume(Context context) {
        // Same Activity requirement as onPause whenever the TurboAgent switch is enabled.
        AnalyAgent.onResume(context);

        //region -- 快手广告
        if (ChannelSwitch.isKuaishouEnabled(context)) {
            TurboAgent.onPageResume((Activity) context);
        }
        //endregion

        //region -- 广点通采集
        if (ChannelSwitch.isGdtEnabled(context)) {
            // GDTAction gets a START_APP event on every resume that passes the switch, not only on
            // the first launch.
            logStartApp(context);
        }
        //endregion
    }

    /**
     * 账号手机号登录事件
     */
    public void onLoginByPhone(Context context, String uid, String uname) {
        Logger.info("onLoginByPhone-->uid--" + uid);
        Logger.info("onLoginByPhone-->uname--" + uname);
        // A fresh thread is started per call, so two events raised close together may reach the
        // SDKs in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyAgent.onLoginWithPhone(uid, uname);

                //region -- 头条广告
                if (ChannelSwitch.isToutiaoEnabled(context)) {
                    // "phone_login" labels the method. Setting the unique id attributes later
                    // ToutiaoSdk events to this uid.
                    ToutiaoEvents.reportLogin("phone_login", true);
                    ToutiaoSdk.setUserUniqueId(uid);
                }
                //endregion

                //region -- 广点通广告
                if (ChannelSwitch.isGdtEnabled(context)) {
                    ActionUtils.onLogin("phone_login", true);
                    GDTAction.setUserUniqueId(uid);
                }
                //endregion
            }
        }).start();
    }


    /**
     * 账号注册
     */
    public void onRegister(Context context, String uid, String uname) {
        Logger.info("onRegister-->uid--" + uid);
        Logger.info("onRegister-->uname--" + uname);
        // Same threading as the login methods. Each enabled SDK records the registration under the
        // label "account_register".
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyAgent.onRegister(uid, uname);

                //region -- 头条广告
                if (ChannelSwitch.isToutiaoEnabled(context)) {
                    ToutiaoEvents.reportRegister("account_register", true);
                    ToutiaoSdk.setUserUniqueId(uid);
                }
                //endregion

                //region -- 快手广告
                if (ChannelSwitch.isKuaishouEnabled(context)) {
                    // TurboAgent records the registration without any user id.
                    TurboAgent.onRegister();
                }
                //endregion

                //region -- 广点通广告
                if (ChannelSwitch.isGdtEnabled(context)) {
                    ActionUtils.onRegister("account_register", true);
                    GDTAction.setUserUniqueId(uid);
                }
                //endregion
            }
        }).start();
    }

    /**
     * 广点通初始化
     */
    public void initGdt(Application application,AppInitParams aip) {

        // aip is read only when the GDTAction switch is on, so its getters are called just in that
        // case. The channel comes from getChannel, the same value used by the other SDKs.
        if (ChannelSwitch.isGdtEnabled(application)) {
            GDTAction.init(application, aip.getGDTUserActionSetID(), aip.getGDTAppKey(), getChannel(application));
        } else {
            Logger.info("不初始化广点通，当前渠道-->" + AnalyAgent.getChannelID(application));
        }
    }



    //region -- 广点通广告SDK
    private boolean allGranted(int[] grantResults) {
        // Returns false on the first denied entry. An empty array leaves flag true, so an empty
        // result counts as all granted.
        boolean flag = true;
        for (int grantResult : grantResults) {
            if (grantResult == PermissionChecker.PERMISSION_DENIED) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    public String getChannel(Context context) {
        String channelID = AnalyAgent.getChannelID(context);
        // AnalyAgent's "unknown" is replaced with a fixed fallback, so the SDKs never receive that
        // literal as a channel.
        if ("unknown".equals(channelID)) {
            channelID = "example_channel";
        }
        Logger.info("channelID:" + channelID);
        return channelID;
    }

    private void logStartApp(Context context) {
        // Below API 23 there are no runtime permissions, so START_APP is logged directly. From API
        // 23 up it may wait for the permission dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhonePermission(context);
        }else{
            if (ChannelSwitch.isGdtEnabled(context)) {
                GDTAction.logAction("START_APP");
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, final String permissions[], final int[] grantResults) {
        // 111 is the request code passed to ActivityCompat.requestPermissions in
        // requestPhonePermission. Results with any other code are ignored, and this method only
        // runs if the host Activity forwards its callback here.
        if (requestCode == 111) {
            if (allGranted(grantResults)) {
                GDTAction.logAction("START_APP");
            }
        }
    }

    //endregion

    //region -- 公用

    /**
     * 账号登陆事件
     */
    public void onAccountLogin(Context context, String uid, String uname) {
        Logger.info("onAccountLogin-->uid--" + uid);
        Logger.info("onAccountLogin-->uname--" + uname);
        // Matches onLoginByPhone except for the "account_login" label and the AnalyAgent.onLogin
        // call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyAgent.onLogin(uid, uname);
                //region -- 头条广告
                if (ChannelSwitch.isToutiaoEnabled(context)) {
                    ToutiaoEvents.reportLogin("account_login", true);
                    ToutiaoSdk.setUserUniqueId(uid);
                }
                //endregion

                //region -- 广点通广告
                if (ChannelSwitch.isGdtEnabled(context)) {
                    ActionUtils.onLogin("account_login", true);
                    GDTAction.setUserUniqueId(uid);
                }
                //endregion

            }
        }).start();
    }

    /**
     * 退出游戏
     */
    public void onExitApp(Context context, String uid, String uname) {
        // ToutiaoSdk is sent the exit event with uid and uname and has its unique id cleared. This
        // happens without any ChannelSwitch check.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyAgent.onExitApp(uid, uname);
                try {
                    // -- 头条广告 -SDK- 退出游戏
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", uid);
                    jsonObject.put("user_name", uname);
                    ToutiaoSdk.onEvent("exit", jsonObject);
                    // Passing null detaches later ToutiaoSdk events from the user who just left.
                    ToutiaoSdk.setUserUniqueId(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 充值支付记录
     *
     * @param uid     用户id
     * @param uname   用户名
     * @param orderInfo 订单详细信息
     * @param gameRoleInfo 游戏角色信息
     */
    public void onPaymentSuccess(Context context, String uid, String uname, OrderInfo orderInfo, GameRoleInfo gameRoleInfo,final boolean skipPaymentReport) {
        // These toString calls run on the caller's thread before anything else, so a null
        // orderInfo or gameRoleInfo throws here and nothing is reported.
        Logger.info("onPaymentSuccess-->uid--" + uid);
        Logger.info("onPaymentSuccess-->uname--" + uname);
        Logger.info("onPaymentSuccess-->orderInfo--" + orderInfo.toString());
        Logger.info("onPaymentSuccess-->gameRoleInfo--" + gameRoleInfo.toString());
        //游戏角色信息上报
        final RoleInfoBean roleInfoBean = new RoleInfoBean();
        // Copies role details into the bean AnalyAgent takes. If a getter throws, the error is
        // logged and the partly filled bean is still used below.
        try {
            roleInfoBean.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
            roleInfoBean.setRoleAccumulatesRecharge(gameRoleInfo.getRoleAccumulatesRecharge());
            roleInfoBean.setRoleCumulativeLoginDays(gameRoleInfo.getRoleCumulativeLoginDays());
            roleInfoBean.setRoleId(gameRoleInfo.getGameRoleID());
            roleInfoBean.setRoleLastLoginTime(gameRoleInfo.getRoleLastLoginTime());
            roleInfoBean.setRoleLevel(gameRoleInfo.getGameRoleLevel() + "");
            roleInfoBean.setRoleName(gameRoleInfo.getGameRoleName());
            roleInfoBean.setRoleRechargeDay(gameRoleInfo.getRoleRechargeDay());
            roleInfoBean.setSid(gameRoleInfo.getServerID());
            roleInfoBean.setsName(gameRoleInfo.getServerName());
            roleInfoBean.setsStartTime(gameRoleInfo.getServerStartTime());
            roleInfoBean.setUid(uid);
            roleInfoBean.setUsername(uname);
            roleInfoBean.setRolePower(gameRoleInfo.getGameRolePower());
        }catch (Exception ex) {
            Logger.error("支付，角色信息上报有误(e)-->" + ex.getMessage());
            Logger.error("支付，角色信息上报有误(roleInfoBean)-->" + roleInfoBean.toString());
        }


        new Thread(new Runnable() {
            @Override
            public void run() {

                // When skipPaymentReport is true, AnalyAgent.onPayment is not called, but every
                // enabled ad SDK still records the purchase exactly as in the else branch.
                if (skipPaymentReport) { //跳过支付上报
                    //region -- 头条广告
                    if (ChannelSwitch.isToutiaoEnabled(context)) {
                        // The arguments are a null content type, the product name and id, a
                        // quantity of 1, a mapped pay channel, the order currency, success true,
                        // and the amount cast to int.
                        ToutiaoEvents.reportPurchase(null,
                                orderInfo.getProductName(),
                                orderInfo.getProductID(),
                                1,
                                PayChannels.getPayChannel(orderInfo.getPayChannel()),
                                orderInfo.getCurrencyCode(),
                                true, (int) orderInfo.getAmount());
                        ToutiaoSdk.setUserUniqueId(uid);
                    }
                    //endregion

                    //region -- 快手广告
                    if (ChannelSwitch.isKuaishouEnabled(context)) {
                        TurboAgent.onPay(orderInfo.getAmount());
                    }
                    //endregion

                    //region -- 广点通广告
                    if (ChannelSwitch.isGdtEnabled(context)) {
                        // GDTAction gets fixed item names and the currency "CNY" whatever the
                        // order's currency code. The amount goes in fen: multiplied by 100, then
                        // cast to int.
                        ActionUtils.onPurchase("金币", "金币", "", 1, orderInfo.getPayChannel() + "", "CNY", (int) (orderInfo.getAmount() * 100), true);//充值成功
                        GDTAction.setUserUniqueId(uid);
                    }
                    //endregion

                }else {

                    // A null role id is sent as an empty string. The amount is converted to text
                    // by string concatenation.
                    AnalyAgent.onPayment(uid, uname, orderInfo.getsPOrderID(), orderInfo.getProductID(),
                            orderInfo.getAmount() + "", orderInfo.getCurrencyCode(),
                            gameRoleInfo.getGameRoleID() == null ? "" : gameRoleInfo.getGameRoleID(), gameRoleInfo.getServerID(), roleInfoBean);
                    //region -- 头条广告
                    if (ChannelSwitch.isToutiaoEnabled(context)) {
                        ToutiaoEvents.reportPurchase(null,
                                orderInfo.getProductName(),
                                orderInfo.getProductID(),
                                1,
                                PayChannels.getPayChannel(orderInfo.getPayChannel()),
                                orderInfo.getCurrencyCode(),
                                true, (int) orderInfo.getAmount());
                        ToutiaoSdk.setUserUniqueId(uid);
                    }
                    //endregion

                    //region -- 快手广告
                    if (ChannelSwitch.isKuaishouEnabled(context)) {
                        TurboAgent.onPay(orderInfo.getAmount());
                    }
                    //endregion

                    //region -- 广点通广告
                    if (ChannelSwitch.isGdtEnabled(context)) {
                        ActionUtils.onPurchase("金币", "金币", "", 1, orderInfo.getPayChannel() + "", "CNY", (int) (orderInfo.getAmount() * 100), true);//充值成功
                        GDTAction.setUserUniqueId(uid);
                    }
                    //endregion

                }


            }
        }).start();
    }

    /**
     * 请求读取手机状态权限，已授权时上报启动
     */
    private void requestPhonePermission(Context context) {
        List<String> array = new ArrayList<>();
        // Only READ_PHONE_STATE is checked. The list still allows more permissions to be added to
        // the same request. checkSelfPermission is reached only from API 23 up, via logStartApp.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PermissionChecker.PERMISSION_GRANTED) {
            array.add(Manifest.permission.READ_PHONE_STATE);
        }
        // If nothing needs asking, START_APP is logged now. Otherwise it is asked once, and logging
        // waits for a grant through onRequestPermissionsResult.
        if (array.size() == 0) {
            if (ChannelSwitch.isGdtEnabled(context)) {
                GDTAction.logAction("START_APP");
            }
        } else if (!phonePermissionAsked) {
            phonePermissionAsked = true;
            String permissions[] = new String[array.size()];
            array.toArray(permissions);
            // context must be an Activity here, because the permission dialog and its result
            // callback belong to an Activity.
            ActivityCompat.requestPermissions((Activity) context, permissions, 111);
        }
    }

    /**
     * 角色信息变更
     */
    public void onPlayerInfoChange(final Context context, final String uid, final String uname, final String serverId, final String roleId, final String roleName,
                                   final int level, final String score, final GameRoleInfo gameRoleInfo) {
        Logger.info("onPlayerInfoChange-->uid--" + uid);
        Logger.info("onPlayerInfoChange-->uname--" + uname);
        Logger.info("onPlayerInfoChange-->sid--" + serverId);
        Logger.info("onPlayerInfoChange-->roleID--" + roleId);
        Logger.info("onPlayerInfoChange-->roleName--" + roleName);
        Logger.info("onPlayerInfoChange-->level--" + level);
        Logger.info("onPlayerInfoChange-->score--" + score);

        /*读取角色信息*/
        final RoleInfoBean roleInfoBean = new RoleInfoBean();
        // Same bean-building as in onPaymentSuccess. A getter failure leaves the bean partly
        // filled and the error logged.
        try {
            roleInfoBean.setCreateRoleTime(gameRoleInfo.getCreateRoleTime());
            roleInfoBean.setRoleAccumulatesRecharge(gameRoleInfo.getRoleAccumulatesRecharge());
            roleInfoBean.setRoleCumulativeLoginDays(gameRoleInfo.getRoleCumulativeLoginDays());
            roleInfoBean.setRoleId(gameRoleInfo.getGameRoleID());
            roleInfoBean.setRoleLastLoginTime(gameRoleInfo.getRoleLastLoginTime());
            roleInfoBean.setRoleLevel(gameRoleInfo.getGameRoleLevel() + "");
            roleInfoBean.setRoleName(gameRoleInfo.getGameRoleName());
            roleInfoBean.setRoleRechargeDay(gameRoleInfo.getRoleRechargeDay());
            roleInfoBean.setSid(gameRoleInfo.getServerID());
            roleInfoBean.setsName(gameRoleInfo.getServerName());
            roleInfoBean.setsStartTime(gameRoleInfo.getServerStartTime());
            roleInfoBean.setUid(uid);
            roleInfoBean.setUsername(uname);
            roleInfoBean.setRolePower(gameRoleInfo.getGameRolePower());
        }catch (Exception ex) {
            Logger.error("角色信息上报有误（e）-->" + ex.getMessage());
            Logger.error("角色信息上报有误（roleInfoBean）-->" + roleInfoBean.toString());
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                // AnalyAgent takes the level as a string. The bean carries the fuller role
                // details.
                AnalyAgent.setGameRoleInfo(uid, uname, serverId, roleId, roleName, level + "",roleInfoBean);

                //region -- 头条广告
                if (ChannelSwitch.isToutiaoEnabled(context)) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("user_id", uid);
                        jsonObject.put("user_name", uname);
                        jsonObject.put("game_server_id", serverId);
                        jsonObject.put("game_role_id", roleId);
                        jsonObject.put("game_role_name", roleName);
                        jsonObject.put("game_role_level", level);
                        jsonObject.put("score", score);

                        // A currentFlag of 1 reports role creation, and 2 reports a level-up with
                        // the role's own level. Any other value reports neither, but the
                        // game_role_info event below is still sent.
                        if (gameRoleInfo.getCurrentFlag() == 1) {
                            ToutiaoEvents.reportRoleCreated(gameRoleInfo.getGameRoleID());
                        } else if (gameRoleInfo.getCurrentFlag() == 2) {
                            ToutiaoEvents.reportLevelUp(gameRoleInfo.getGameRoleLevel());
                        }

                        ToutiaoSdk.onEvent("game_role_info", jsonObject);
                        ToutiaoSdk.setUserUniqueId(uid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //endregion

                //region -- 快手广告
                if (ChannelSwitch.isKuaishouEnabled(context)) {
                    // TurboAgent receives the level on every role change, whatever the currentFlag
                    // value.
                    TurboAgent.onGameUpgradeRole(level);
                }
                //endregion

                //region -- 广点通广告
                if (ChannelSwitch.isGdtEnabled(context)) {
                    // ActionUtils likewise records the level on every call, and the unique id ties
                    // it to this uid.
                    ActionUtils.onUpdateLevel(level);
                    GDTAction.setUserUniqueId(uid);
                }
                //endregion

            }
        }).start();

    }


    /**
     * 注销
     */
    public void onLogout(final String uid, final String uname) {
        // Mirrors onExitApp with a "logout" event. ToutiaoSdk is reached without a ChannelSwitch
        // check, and its unique id is cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnalyAgent.onLogout(uid, uname);
                try {
                    // -- 头条广告 -- 注销
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", uid);
                    jsonObject.put("user_name", uname);
                    ToutiaoSdk.onEvent("logout", jsonObject);
                    ToutiaoSdk.setUserUniqueId(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    //endregion

}
