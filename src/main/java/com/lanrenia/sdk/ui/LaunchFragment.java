/*
 * Runs the SDK launch sequence: it makes sure the listed runtime permissions have been asked for,
 * starts analytics, marks the session initialized and loads the server switch config. It then either
 * checks the device white list or goes straight to the daily bulletin. onCreate starts the chain
 * through checkPermissions, and start runs either at once or after the permission result. Server
 * calls answer through ApiCallback, and UI work from those callbacks goes through runOnUiThread,
 * which runs it at once on the main thread and posts it there from any other thread.
 * Every bulletin path either pushes bulletin pages or reports init success to SdkInitializer
 * before the activity is left.
 */
package com.lanrenia.sdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.ConfigNotifier;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.SdkInitializer;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.PublicBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.Storage;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.AppInstallUtils;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.crypto.CryptoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 需要申请权限的地方
 */
public class LaunchFragment extends BaseFragment {

  /**
   * Checked as one set: start runs directly only when all four are already held, otherwise all
   * four are requested together.
   */
  private String[] permissions = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.ACCESS_FINE_LOCATION,
      Manifest.permission.ACCESS_COARSE_LOCATION,
      Manifest.permission.READ_PHONE_STATE,
  };

  /**
   * Analytics and the session flag are set before any network call. loadSwitches replaces the
   * session config only when its response arrives and does not hold back the white list or
   * bulletin step.
   */
  private void start() {
    initAnalytics(activity);
    SessionManager.getInstance().setInitialized(true);
    loadSwitches(activity);
    if (AppInstallUtils.needWhiteListCheck()) {
      checkWhiteList();
    } else {
      showBulletin();
    }
  }

  /**
   * The stored value is the date, in dd/MM/yyyy form, on which a bulletin was last recorded as
   * shown. A request goes out only when that value differs from today and the config's nav_publish
   * flag is on.
   */
  private void showBulletin() {
    // 今天已显示过公告则不再请求
    String time = PrefsHelper.getString(activity, "IS_BULLETIN_SHOW", "");
    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
    Date date = new Date(System.currentTimeMillis());
    // An empty stored value never equals a formatted date, so a first launch always reaches the
    // nav_publish check.
    if (!time.equals(formatter.format(date)) && SessionManager.getInstance().getStatus()
        .getNav_publish()) {
      ServerApi.getInstance().getNotice(activity,
          new ApiCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(final List<BulletinBean> bulletins) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (bulletins != null && bulletins.size() > 0) {
                    // Bulletins get count 0, 1, 2… in list order, so three bulletins push three
                    // pages with counts 0, 1 and 2, each with BulletinType 1.
                    int count = 0;
                    for (BulletinBean bulletinBean : bulletins) {
                      bulletinBean.count = count;
                      bulletinBean.BulletinType = 1;
                      startFragment(BulletinFragment.newInstance(bulletinBean));
                      count++;
                    }
                  } else {
                    // With no bulletins, init is reported as successful and the SDK screen is
                    // closed and finished directly.
                    SdkInitializer.getInstance().notifyInitSuccess(activity);
                    activity.closeAll();
                    activity.finish();
                  }
                }
              });
            }

            @Override
            public void onError(String error) {
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // A failed notice request still reports init success, so the game is never
                  // blocked by the bulletin service.
                  SdkInitializer.getInstance().notifyInitSuccess(activity);
                  activity.onBackPressed();
                }
              });
            }
          });
    } else {
      // When the bulletin was already shown today or publishing is off, init succeeds with no
      // request.
      SdkInitializer.getInstance().notifyInitSuccess(activity);
      activity.onBackPressed();
    }
  }

  private void checkPermissions() {
    if (hasPermissions(permissions)) {
      start();
    } else {
      requestPermissions(permissions);
    }
  }

  /**
   * Only a white-listed device goes on to the bulletin. A rejection or any request error ends in
   * the blocking dialog, which has no path back into the launch flow.
   */
  private void checkWhiteList() {
    ServerApi.getInstance().getDeviceInit(activity, new ApiCallback<PublicBean>() {
      @Override
      public void onSuccess(PublicBean bean) {
        if (bean.isWhiteList()) {
          // Called straight from the callback, unlike the dialog, which is posted.
          showBulletin();
        } else {
          showInterceptDialog();
        }
      }

      @Override
      public void onError(String error) {
        showInterceptDialog();
      }
    });
  }

  public static LaunchFragment newInstance() {
    Bundle args = new Bundle();
    LaunchFragment fragment = new LaunchFragment();
    fragment.setArguments(args);
    return fragment;
  }


  private void showInterceptDialog() {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        new EmulatorBlockDialog(activity).show();
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return ResUtil.getLayout("sdk7477_empty");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    checkPermissions();
  }

  @Override
  protected void initViews() {
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    start();
  }


  /**
   * Sends the app id and the current user's uid. The encrypted response is decrypted with the app
   * key, parsed into a StatusBean and stored as the session config. On error the switch config is
   * only logged, and whatever config the session already held stays in place.
   */
  private void loadSwitches(final Context context) {
    ServerApi.getInstance().
        initApp(context, SessionManager.getInstance().getAppId(),SessionManager.getInstance().
            getUserInfo().getUid(), new ApiCallback<String>() {
          @Override
          public void onSuccess(String response) {
            handleSuccess(response);
          }

          public void handleSuccess(String response) {
            Gson gson = new Gson();
            // The response is decrypted twice: once for the log line and again for parsing.
            Logger.info("onSuccess: " + CryptoUtil.decrypt(getAppKey(context), response));
            StatusBean statusBean =
                gson.fromJson(CryptoUtil.decrypt(getAppKey(context), response), StatusBean.class);
            Logger.info("开关信息-->" + statusBean.toString());
            SessionManager.getInstance().setStatus(statusBean);
          }

          @Override
          public void onError(String error) {
            Logger.error("开关错误:" + error);
          }
        });
  }

  /**
   * The channel and stored OAID are read first and passed into the analytics agent. Any exception
   * from the agent setup is caught and logged, so start still goes on to the switch and bulletin
   * steps.
   */
  private void initAnalytics(Context context) {
    String channel = AnalysisHelper.getInstance().getChannel(context);
    String deviceOaid = PrefsHelper.getString(context, "DEVICE_OAID", "");

    // 关闭统计SDK的Log输出
    AnalyAgent.setDebug(false);
    String openLog1 = Storage.get("IS_OPEN_LOG_1");
    String openLog2 = Storage.get("IS_OPEN_LOG_2");
    boolean openLog = false;
    // Agent logging is turned on only when both stored flags hold that exact value, and a missing
    // flag leaves it off.
    if ("zsrun".equals(openLog1) && "zsrun".equals(openLog2)) {
      openLog = true;
    }
    try {
      AnalyAgent.onLauncherCreate(context, openLog, deviceOaid, "100", "1.0.0");
      AnalyAgent.startWithConfigure(
          new AnalyAgent.AnalyConfig((Activity) context, SdkInitializer.getInstance().getAppId(activity),
              SdkInitializer.getInstance().getTgKey(activity),
              channel, AnalyAgent.E_7477_MGAME, 7, true),
          new ConfigNotifier() {
            @Override
            public void onFinish(int code, String msg) {
              Logger.info("onFinish: " + msg);
            }
          });
      AnalysisHelper.getInstance().initSdks(context);
    } catch (Exception e) {
      Logger.error(e.getMessage());
    }
  }

  /**
   * Uses the first 16 characters of the stored app key as the decryption key, so the stored key
   * must be at least 16 characters long or substring throws.
   */
  private String getAppKey(Context context) {
    return PrefsHelper.getString(context, "7477_appkey", "").substring(0, 16);
  }

}
