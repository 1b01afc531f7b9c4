/*
 * Static helpers that close the app, read the display size, launch WeChat, check connectivity,
 * detect emulators and debounce clicks. checkNetwork and needWhiteListCheck take their context
 * from SessionManager rather than from a parameter, so SessionManager must hold a context before
 * either is called. The click debounce keeps its state in one static timestamp that every caller
 * shares.
 */
package com.lanrenia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrenia.sdk.core.util.DeviceUtils;
import com.lanrenia.sdk.storage.SessionManager;

/**
 * 应用相关工具：退出、屏幕尺寸、打开微信、网络检查、模拟器检查与点击防抖。
 */
public class AppInstallUtils {

    private static final long CLICK_INTERVAL = 500;
    /**
     * Starts at 0, so the first call to isClickAllowed passes.
     */
    private static long lastClickTime;

    /** 结束当前 Activity 所在任务并结束进程 */
    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        // Runs whatever context is passed, so the process ends even when no Activity was given.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 打开微信；未安装或打开失败返回 false */
    public static boolean openWechat(Context context) {
        try {
            // Returns null when WeChat is not installed or has no launch activity; that case is
            // handled below instead of by the catch.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            if (intent == null) {
                return false;
            }
            // NEW_TASK lets the launch work from a non-Activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 是否有可用网络（使用 SessionManager 保存的应用 context） */
    public static boolean checkNetwork() {
        ConnectivityManager cm = (ConnectivityManager) SessionManager.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 是否需要白名单检查：运行在模拟器上时需要 */
    public static boolean needWhiteListCheck() {
        return DeviceUtils.isEmulator(SessionManager.getInstance().getContext());
    }

    /** 点击防抖：距上次允许的点击不足 500 毫秒时返回 false */
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // A refused click leaves lastClickTime unchanged. For example, if the last allowed click
        // was at 1000 ms, a click at 1400 is refused and a click at 1500 passes.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
