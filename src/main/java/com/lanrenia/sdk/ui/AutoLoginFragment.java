/*
 * Logs in automatically from a saved session after a three-second window in which the player can
 * switch accounts instead. initViews schedules autoLogin, which reads the stored LoginResult and
 * asks the server to re-authenticate it. fetchUserInfo then loads the profile, and finishLogin
 * reports success and closes the host activity. A missing session or a server error, also on the
 * profile fetch, falls back to the manual login screen through AccountHelper and closes this one.
 */
package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.SessionMonitor;
import com.lanrenia.sdk.helper.antiaddiction.AddictionManager;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ApiException;
import com.lanrenia.sdk.request.ResultCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.Storage;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.ResUtil;

/**
 * Description:自动登录
 */
public class AutoLoginFragment extends BaseFragment {
    /**
     * Set by the change-account button and checked when the delayed auto-login fires, so switching
     * during the wait stops the automatic attempt.
     */
    private boolean changeAccountClicked = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private void autoLogin() {
        // The session saved under AUTO_LOGIN_INFO supplies uid, username and auth. When nothing is
        // saved, the manual login screen opens at once.
        final LoginResult result = (LoginResult) Storage.getObject("AUTO_LOGIN_INFO");

        if (result != null) {
            Logger.debug("auto_auth");
            ServerApi.getInstance().autoLogin(activity, result.getUid(), result.getUsername(), result.getAuth(), new ResultCallback<LoginNetResult>() {
                @Override
                public void onSuccess(LoginNetResult data) {
                    SessionManager.getInstance().setUsername(data.getUsername());
                    LoginResult loginResult = new LoginResult();
                    loginResult.setAuth(data.getAuth());
                    // From here on the uid is the server's tcpuid, not the stored uid, and the
                    // auth returned by the server is used instead of the saved one.
                    loginResult.setUid(data.getTcpuid());
                    loginResult.setUsername(data.getUsername());
                    // Online time for the addiction limit restarts with the new session. The
                    // profile fetch and session polling then begin.
                    AddictionManager.getInstance().resetOnlineTime(getContext());
                    fetchUserInfo(loginResult);
                    SessionMonitor.getInstance().startPolling();
                }

                @Override
                public void onError(final ApiException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The error code is passed to AddictionManager before the message is
                            // shown and manual login opens.
                            AddictionManager.getInstance().onTimeAction(getContext(), e.getCode());
                            showToast(e.getMessage());
                            AccountHelper.getInstance().login(activity, true);
                            activity.onBackPressed();
                        }
                    });
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccountHelper.getInstance().login(activity, true);
                    activity.onBackPressed();
                }
            });
        }
    }

    public AutoLoginFragment() {
    }

    public static AutoLoginFragment newInstance() {
        Bundle args = new Bundle();
        AutoLoginFragment fragment = new AutoLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_login_auto");
    }

    @Override
    protected void initViews() {
        findView(ResUtil.getId("sdk7477_auto_login_change_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAccountClicked = true;
                AccountHelper.getInstance().login(activity, true);
                activity.onBackPressed();
            }
        });

        // 3 * 1000 gives a 3000 ms wait on the main looper before autoLogin runs, unless the view
        // is destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!changeAccountClicked) {
                    autoLogin();
                }
            }
        }, 3 * 1000);

    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void finishLogin(final LoginResult loginResult) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getInstance().onAccountLogin(activity, loginResult.getUid(), loginResult.getUsername());
                AccountHelper.getInstance().onLoginSuccess(activity, loginResult);
                // getActivity() is checked because this runs after network callbacks, and by then
                // the fragment may already be detached.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void fetchUserInfo(final LoginResult loginResult) {
        ServerApi.getInstance().getUserInfo(activity, loginResult.getUid(), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // The fetched profile takes its auth from the login result before it is stored as
                // the session's user info.
                data.setAuth(loginResult.getAuth());
                SessionManager.getInstance().setUserInfo(data);
                // finishLogin runs only when checkRealNameRequired returns true. When it returns
                // false, this fragment does not complete the login itself.
                if (AccountHelper.getInstance().checkRealNameRequired(activity, loginResult, AccountHelper.LoginType.LOGIN)) {
                    finishLogin(loginResult);
                }
            }

            @Override
            public void onError(final String error) {
                // A failed profile fetch falls back to the manual login screen, as a failed auto
                // login does.
                Logger.error("获取用户信息失败-->" + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                        AccountHelper.getInstance().login(activity, true);
                        activity.onBackPressed();
                    }
                });
            }
        });
    }

}
