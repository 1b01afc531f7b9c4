/*
 * Keeps one shared list of coupons and one of bulletins, and refills them from the server on
 * request. Each load clears its list, posts onStart to the main thread and asks ServerApi for the
 * data. When the reply arrives it rebuilds the list, marking items whose ids appear in a read-id
 * string kept in prefs, then posts onSuccess or onError to the main thread. Callers hold the lists
 * returned by the getters and read them again after onSuccess.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.CashBean;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述：全局获取通知信息的核心中枢
 */
public class NoticeManager {
    /**
     * Created by the first getInstance call and returned to every later caller, so the lists below
     * are shared by all of them.
     */
    private static NoticeManager instance;
    public static NoticeManager getInstance(){
        if (instance == null){
            instance = new NoticeManager();
        }
        return instance;
    }

    /**
     * 网络回调时通知调用者结果
     */
    public interface LoadCallback{
        /**
         * All three methods are posted to the main thread through ThreadUtils.runOnMain, so
         * implementations may touch views directly.
         */
        void onStart();
        void onError();
        void onSuccess();
    }

    /**
     * 优惠券集合
     */
    private List<CashBean> cashes;
    /**
     * Returns the same list object that loadCashList clears and refills, so a reference kept by
     * the caller sees each reload.
     */
    public List<CashBean> getCashList(){
        if (cashes == null){
            cashes = new ArrayList<>();
        }
        return cashes;
    }

    /**
     * 公告列表
     */
    private List<BulletinBean> bulletins;
    public List<BulletinBean> getBulletinList(){
        if (bulletins == null){
            bulletins = new ArrayList<>();
        }
        return bulletins;
    }


    /**
     * 获取优惠券列表
     */
    public void loadCashList(final Context context, final LoadCallback callback){
        // Clearing before the request means getCashList is empty while a load is pending, and it
        // stays empty if the load fails.
        if (cashes == null){
            cashes = new ArrayList<>();
        }else {
            cashes.clear();
        }
        if (callback != null){
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        //发出异步请求，结果回来后解析
        ServerApi.getInstance().getCouponList(context, new ApiCallback<List<CashBean>>() {
            @Override
            public void onSuccess(List<CashBean> data) {
                // Without this second clear, two loads whose replies both arrive would leave the
                // coupons of both in one list.
                cashes.clear();//重叠的加载只保留最后一次结果
                if (data != null){
                    // Read ids are one string joined by &&&. For a stored value a1&&&b2 the split
                    // gives [a1, b2], so only coupons whose ticket id is a1 or b2 get isRead set.
                    // Every coupon is added whether it is read or not.
                    String readIds = PrefsHelper.getString(context, "CASH_READED_IDS"," ");
                    for (CashBean cash:data){
                        if (Arrays.asList(readIds.split("&&&")).contains(cash.getUserticketid())){
                            cash.isRead = true;
                        }
                        cashes.add(cash);
                    }
                }
                if (callback != null){
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onError(String info) {
                if (callback != null){
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取公告列表
     */
    public void loadBulletins(final Context context, final LoadCallback callback){
        if (bulletins == null){
            bulletins = new ArrayList<>();
        }else {
            bulletins.clear();
        }
        if (callback != null){
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        // Unlike the coupon request, this one also sends the current auth value from
        // SessionManager.
        ServerApi.getInstance().getMessageList(context, SessionManager.getInstance().getAuth(), new ApiCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(List<BulletinBean> data) {
                bulletins.clear();//重叠的加载只保留最后一次结果
                if (data != null){
                    // Uses the same &&& format under its own key; matched bulletins are flagged by
                    // setting has_read to 1 rather than a boolean field.
                    String readIds = PrefsHelper.getString(context, "NOTICE_READED_IDS","");
                    for (BulletinBean notice:data){
                        if (Arrays.asList(readIds.split("&&&")).contains(notice.getMsg_id())){
                            notice.setHas_read("1");//标记已读
                        }
                        bulletins.add(notice);
                    }
                }
                if (callback != null){
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onError(String info) {
                if (callback != null){
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError();
                        }
                    });
                }
            }
        });
    }
}
