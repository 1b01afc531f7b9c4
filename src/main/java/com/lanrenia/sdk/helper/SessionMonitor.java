/*
 * Polls the server for the logged-in user's status on a Timer, starting at once and repeating
 * every ten minutes. A reply saying the user is not normal stops polling, clears the session
 * through AccountHelper and fires the logout notifier on the main thread. Request errors only show
 * a toast.
 */
package com.lanrenia.sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrenia.sdk.api.SDK7477Notifier;
import com.lanrenia.sdk.http.HttpClient;
import com.lanrenia.sdk.http.ApiUrls;
import com.lanrenia.sdk.http.HttpListener;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.storage.SessionManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述：请求用户状态的轮询工具
 */
public class SessionMonitor {
    private static volatile SessionMonitor instance;
    private SessionMonitor(){
    }
    public static SessionMonitor getInstance(){
        if (instance == null){
            synchronized (SessionMonitor.class){
                if (instance == null){
                    instance = new SessionMonitor();
                }
            }
        }
        return instance;
    }
    private TimerTask task;
    /**
     * One Timer thread serves the instance for its whole life. Cancelled tasks are replaced, never
     * rescheduled, because a TimerTask cannot be scheduled twice.
     */
    private Timer timer = new Timer();

    private void requestUserStatus(){
        HttpClient.getInstance().request(SessionManager.getInstance().getContext(), ApiUrls.USER_STATUS_URL, new HashMap<String, Object>(), new HttpListener<PublicBean>() {
            @Override
            public void onError(Exception error) {
                ToastUtil.show(SessionManager.getInstance().getContext(), error.getMessage());
            }

            @Override
            public void onSuccess(PublicBean result) {
                if (!result.isNormalUser()){
                    //用户账号异常，强制退出登录
                    forceLogout();
                }
            }
        });
    }

    private void forceLogout(){
        //账号注销，强制退出登录
        ToastUtil.show(SessionManager.getInstance().getContext(),"该账号已注销");
        // Cancelling first stops further status requests before the session is cleared.
        cancelTask();
        AccountHelper.getInstance().clearSession();
        notifyLogoutOnMainThread();
    }

    private void notifyLogoutOnMainThread(){
        // Calls the notifier directly when already on the main thread; otherwise it hands the call
        // to a main-looper Handler whose handleMessage ignores the message content.
        boolean isUIThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (isUIThread){
            //当前线程为主线程，直接通知
            SDK7477Notifier.getInstance().getLogoutNotifier().onSuccess();
        }else {
            //将广播动作转移到主线程中
            Handler handler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    //在主线程通知调用者
                    SDK7477Notifier.getInstance().getLogoutNotifier().onSuccess();
                }
            };
            handler.sendEmptyMessage(1);
        }
    }

    private void cancelTask(){
        if (task != null){
            task.cancel();
            task = null;
        }
    }

    /**
     * Any earlier task is cancelled first, so repeated calls leave one polling task. 600000 ms is
     * ten minutes, and a delay of 0 runs the first request at once.
     */
    public void startPolling(){
        cancelTask();
        task = new TimerTask() {
            @Override
            public void run() {
                requestUserStatus();
            }
        };
        //每10分钟轮询一次
        timer.schedule(task, 0, 600000L);
    }

}
