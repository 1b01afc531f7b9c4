/*
 * Child page [0] of LoginFragment: login with a phone number and an SMS code. The send button asks
 * ServerApi.sendSmsCode for a code and starts a VerifyCodeTimer countdown on success. The login
 * button calls ServerApi.loginByPhoneCode and then runs the same chain as LoginAccountFragment:
 * session fields, online-time reset, user info, the real-name check, then the analytics event,
 * AccountHelper.onLoginSuccess and the end of the screen, plus session polling. A phone-code user
 * has no password, so AccountHelper then opens the first-password page.
 */
package com.lanrenia.sdk.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.SessionMonitor;
import com.lanrenia.sdk.helper.antiaddiction.AddictionManager;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ApiException;
import com.lanrenia.sdk.request.ResultCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.widget.VerifyCodeTimer;

/**
 * 手机验证码登录UI
 */
public class PhoneLoginFragment extends BaseFragment {
    /** sendSmsCode source and loginByPhoneCode login_type of a code login. */
    private static final String SMS_SOURCE = "login";
    /**
     * The login_type sent with a code login; loginByPhoneCode's last argument goes as an empty
     * string.
     */
    private static final String LOGIN_TYPE_CODE = "1";

    private EditText phoneInput;
    private EditText codeInput;
    private Button sendButton;
    /**
     * Null until the first tap on send, and again after onDestroyView clears it, so each view gets
     * its own countdown.
     */
    private VerifyCodeTimer timer;

    public static PhoneLoginFragment newInstance() {
        Bundle args = new Bundle();
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_login_phone");
    }

    @Override
    public void onDestroyView() {
        // The countdown holds this view's fields; it stops with the view, and a new view binds a
        // new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void initViews() {
        titleView = findView(ResUtil.getId("sdk_7477_head_title"));
        titleView.setText(ResUtil.getString("sdk7477_login_phone"));
        findView(ResUtil.getId("sdk_7477_head_close")).setVisibility(View.GONE);
        phoneInput = findView(ResUtil.getId("sdk7477_login_phone_phone"));
        codeInput = findView(ResUtil.getId("sdk7477_login_phone_code"));
        sendButton = findView(ResUtil.getId("sdk7477_login_phone_send"));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only trimmed here; the number is not checked locally, so any rejection comes
                // back from the server as an error toast.
                sendCode(phoneInput.getText().toString().trim());
            }
        });
        findView(ResUtil.getId("sdk7477_login_phone_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
            }
        });
    }

    private void sendCode(String phone) {
        // The timer is built and bound before the request, so the success callback finds it ready;
        // later taps reuse the same one.
        if (timer == null) {
            // 60000 ms in 1000 ms steps: a one-minute countdown with 60 ticks.
            timer = new VerifyCodeTimer(60000, 1000);
            timer.bind(activity, phoneInput, codeInput, sendButton);
        }
        ServerApi.getInstance().sendSmsCode(activity, SMS_SOURCE, phone, "", new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The countdown changes the bound views, so it is started on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timer.startCountdown();
                    }
                });
            }

            @Override
            public void onError(String message) {
                // A failed request starts no countdown, so the send button can be tapped again at
                // once.
                showToast(message);
            }
        });
    }

    private void login(String phone, String code) {
        // Both callbacks hide the loading view, so it never stays up after a reply.
        showLoading();
        ServerApi.getInstance().loginByPhoneCode(activity, phone, code, LOGIN_TYPE_CODE, "", new ResultCallback<LoginNetResult>() {
            @Override
            public void onSuccess(LoginNetResult response) {
                final LoginResult result = new LoginResult();
                result.setAuth(response.getAuth());
                // The LoginResult carries the tcpuid, while the session UserInfo below gets the
                // plain uid; the later getUserInfo request and analytics use the tcpuid.
                result.setUid(response.getTcpuid());
                result.setUsername(response.getUsername());
                hideLoading();
                SessionManager.getInstance().setUsername(response.getUsername());
                SessionManager.getInstance().getUserInfo().setUid(response.getUid());
                SessionManager.getInstance().setAuth(response.getAuth());
                // The new account's online time restarts before its user info is fetched.
                AddictionManager.getInstance().resetOnlineTime(getContext());
                saveLoginInfo(result);
                // Polling starts as soon as the session fields are set, without waiting for
                // saveLoginInfo's reply.
                SessionMonitor.getInstance().startPolling();
            }

            @Override
            public void onError(ApiException e) {
                // The server's error code goes to the anti-addiction manager before the message is
                // shown.
                AddictionManager.getInstance().onTimeAction(getContext(), e.getCode());
                showToast(e.getMessage());
                hideLoading();
            }
        });
    }

    private void saveLoginInfo(final LoginResult result) {
        ServerApi.getInstance().getUserInfo(activity, result.getUid(), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // The fetched UserInfo replaces the session's one, so the login auth is set on it
                // before it is stored.
                data.setAuth(result.getAuth());
                SessionManager.getInstance().setUserInfo(data);
                // Only a true result lets this page finish the login; otherwise nothing more
                // happens here, and for a login type RealNameFragment's goOn calls onLoginSuccess
                // if the session is not yet logged in.
                if (AccountHelper.getInstance().checkRealNameRequired(activity, result, AccountHelper.LoginType.LOGIN)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AnalysisHelper.getInstance().onLoginByPhone(activity, result.getUid(), result.getUsername());
                            AccountHelper.getInstance().onLoginSuccess(activity, result);
                            // The reply can come after the page has left its activity, when
                            // getActivity returns null.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String message) {
                // A failed info request leaves the session fields and polling already set, and the
                // screen stays open.
                Logger.error("获取用户信息失败-->" + message);
                showToast(message);
            }
        });
    }
}
