/*
 * Starts the SDK for a host app. init stores the application context and sets up logging,
 * resources, HTTP, local storage and the device IMEI. It then validates the init parameters and
 * reports any problem to the init notifier before throwing. Valid parameters are saved in prefs
 * under 7477_ keys, which getAppId, getTgKey and other SDK code read back later. Finally it shows
 * InitFragment in SDKActivity after a short delay, longer when a Cocos activity class is present,
 * and requests the OAID in the background.
 */
package com.lanrenia.sdk.helper;

import oaid.provider.api.OaidCallback;
import oaid.provider.api.ToutiaoSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrenia.sdk.SdkException;
import com.lanrenia.sdk.api.SDK7477Notifier;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.http.HttpClient;
import com.lanrenia.sdk.util.DeviceInfo;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.StorageUtils;
import com.lanrenia.sdk.util.ActivityStarter;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.ThreadUtils;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseActivity;

import java.io.File;

/**
 * 功能描述：SDK初始化器
 */
public class SdkInitializer {
    /**
     * A main-looper handler created in showInitFragment; each call replaces it.
     */
    private Handler handler;
    private static volatile SdkInitializer instance;
    private SdkInitializer(){
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls share one instance.
     */
    public static SdkInitializer getInstance(){
        if (instance == null){
            synchronized (SdkInitializer.class){
                if (instance == null){
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * 检测当前是否为Cocos引擎游戏
     */
    private boolean isCocosAvailable(){
        // Only checks whether the Cocos activity class can be loaded; a failure is logged as a
        // warning and is not reported to the notifier.
        try {
            Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            return true;
        }catch (Exception e){
            SdkException cocos = new SdkException(SdkException.ErrorCode.NOT_COCOS_CLASS);
            Logger.warn(cocos.getMessage() + "->" + e.getMessage());
        }
        return false;
    }

    /**
     * 初始化基础服务
     */
    private void initBaseServices(Context context) {
        // ThreadUtils is set up only when the caller passed an Application. init forwards the
        // context it was given, so an Activity passed to init skips this step.
        if (context instanceof Application) {
            ThreadUtils.init(context);
        }
        //初始化LOG打印
        LogUtils.init(false, context, "");
        //初始化sessionid
        PrefsHelper.sessionId = "";
        //初始化资源
        ResUtil.init(context);
        //初始化HTTP
        HttpClient.init(context);
        //初始化本地数据
        StorageUtils.init(context, "" + File.separator + context.getPackageName());
        //获取IMEI，存入本地Prefs
        saveImei(context);
    }

    /**
     * 显示初始化界面，启动SDKActivity并加载InitFragment
     */
    private void showInitFragment(final Context context) {
        handler = new Handler(Looper.getMainLooper());
        // For example, a Cocos game waits 3000 ms before InitFragment opens and any other game
        // waits 1 ms; either way the start runs on the main thread.
        long delay = isCocosAvailable() ? 3000 : 1;
        //Cocos游戏延迟3秒，其余延迟1毫秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_DIALOG);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "InitFragment");
                if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityStarter.start(context, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
            }
        }, delay);
    }

    /**
     * 保存IMEI
     */
    private void saveImei(final Context context){
        // Whatever DeviceInfo.getImei returns is stored as is under DEVICE_IMEI.
        PrefsHelper.putString(context, "DEVICE_IMEI", DeviceInfo.getImei(context));
    }

    /**
     * 从Prefs缓存中读取值
     */
    public String getTgKey(Context context) {
        // Any exception from the prefs read is logged and turned into an empty string, so callers
        // never see it thrown.
        try {
            //从缓存中获取
            return PrefsHelper.getString(context, "7477_tgkey");
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "";
        }
    }

    /***
     * 通知调用者初始化成功
     */
    public void notifyInitSuccess(final Context context) {
        // Forwards to the init notifier's onSuccess; init never calls this method itself.
        SDK7477Notifier.getInstance().getInitNotifier().onSuccess();
    }

    /**
     * 初始化，入口方法
     * @param context 不可为空
     * @param params 初始化参数bean，不可为空
     */
    public void init(final Context context, InitParams params) {
        //初始前判断核心依赖项
        if (context == null) {
            // The failure goes to the notifier and is also thrown, so callers get both the
            // callback and an exception.
            SdkException contextBeNull = new SdkException(SdkException.ErrorCode.INIT_CONTEXT_BE_NULL);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(contextBeNull);
            throw contextBeNull;
        }
        // The application context is stored rather than the given one, so later SDK code does not
        // hold on to an Activity.
        SessionManager.getInstance().setContext(context.getApplicationContext());
        //初始化基础服务
        initBaseServices(context);

        // Checks run in order and the first failure wins, while the base services above are
        // already set up even when one fails. For appId "ab c" with an empty appKey, the space
        // check on appId throws INIT_PARAMS_APPID_ERROR before the empty check is reached.
        if (params == null) {
            SdkException paramsBeNull = new SdkException(SdkException.ErrorCode.INIT_PARAMS_BE_NULL);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(paramsBeNull);
            throw paramsBeNull;
        } else if (params.getAppID().contains(" ")) {
            SdkException appIdHasSpace = new SdkException(SdkException.ErrorCode.INIT_PARAMS_APPID_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(appIdHasSpace);
            throw appIdHasSpace;
        } else if (params.getAppKey().contains(" ")) {
            SdkException appKeyHasSpace = new SdkException(SdkException.ErrorCode.INIT_PARAMS_APPKEY_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(appKeyHasSpace);
            throw appKeyHasSpace;
        } else if (params.getPlatform().contains(" ")) {
            SdkException platformHasSpace = new SdkException(SdkException.ErrorCode.INIT_PARAMS_PLATFORM_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(platformHasSpace);
            throw platformHasSpace;
        } else if (params.getTgKey().contains(" ")) {
            SdkException tgkeyHasSpace = new SdkException(SdkException.ErrorCode.INIT_PARAMS_TGKEY_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(tgkeyHasSpace);
            throw tgkeyHasSpace;
        } else if (params.getTTAppId().contains(" ")) {
            SdkException ttappidHasSpace = new SdkException(SdkException.ErrorCode.INIT_PARAMS_TTAPPID_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(ttappidHasSpace);
            throw ttappidHasSpace;
        } else if (params.getTTAppName().contains(" ")) {
            SdkException ttappnameHasSpace = new SdkException(SdkException.ErrorCode.INIT_PARAMS_TTAPPNAME_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(ttappnameHasSpace);
            throw ttappnameHasSpace;
        } else if (params.getKSAppId().contains(" ")) {
            SdkException ksappidHasSpace = new SdkException(SdkException.ErrorCode.INIT_PARAMS_KSAPPID_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(ksappidHasSpace);
            throw ksappidHasSpace;
        } else if (params.getKSAppName().contains(" ")) {
            SdkException ksappnameHasSpace = new SdkException(SdkException.ErrorCode.INIT_PARAMS_KSAPPNAME_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(ksappnameHasSpace);
            throw ksappnameHasSpace;
        } else if (SDK7477Notifier.getInstance().getInitNotifier() == null) {
            //通知器为空，无法回调，直接抛出
            throw new SdkException(SdkException.ErrorCode.INIT_NOTIFIER_BE_NULL);
        } else if (TextUtils.isEmpty(params.getAppID()) || TextUtils.isEmpty(params.getAppKey())
                || TextUtils.isEmpty(params.getPlatform()) || TextUtils.isEmpty(params.getTgKey())
                || TextUtils.isEmpty(params.getTTAppName()) || TextUtils.isEmpty(params.getTTAppId())
                || TextUtils.isEmpty(params.getKSAppName()) || TextUtils.isEmpty(params.getKSAppId())) {
            // TextUtils.isEmpty is true for a zero-length value, so an empty value in any of the
            // eight fields is reported as INIT_PARAMS_ERROR.
            SdkException valueBeEmpty = new SdkException(SdkException.ErrorCode.INIT_PARAMS_ERROR);
            SDK7477Notifier.getInstance().getInitNotifier().onFailed(valueBeEmpty);
            throw valueBeEmpty;
        }

        // Code elsewhere reads these keys back: getAppId and getTgKey here, and PayLauncher's web
        // checkout reads 7477_appid.
        PrefsHelper.putString(context, "7477_appid", params.getAppID());
        PrefsHelper.putString(context, "7477_appkey", params.getAppKey());
        PrefsHelper.putString(context, "7477_platform", params.getPlatform());
        PrefsHelper.putString(context, "7477_tgkey", params.getTgKey());
        PrefsHelper.putString(context, "7477_TTAppName", params.getTTAppName());
        PrefsHelper.putString(context, "7477_TTAppId", params.getTTAppId());
        PrefsHelper.putString(context, "7477_KSAppName", params.getKSAppName());
        PrefsHelper.putString(context, "7477_KSAppId", params.getKSAppId());
        //显示Fragment
        showInitFragment(context);

        //获取OAID并存入本地Prefs
        ToutiaoSdk.fetchOaid(new OaidCallback() {
            @Override
            public void onResult(OaidCallback.OaidInfo oaidInfo) {
                // Written only when the OAID callback fires; init does not wait for it.
                PrefsHelper.putString(context, "DEVICE_OAID", oaidInfo.oaid);
            }
        });

        onInitDone();
    }

    private void onInitDone() {
    }

    /**
     * Same fallback as getTgKey: the app ID saved by init, or an empty string if reading prefs
     * throws.
     */
    public String getAppId(Context context) {
        try {
            //从缓存中获取
            return PrefsHelper.getString(context, "7477_appid");
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "";
        }
    }
}
