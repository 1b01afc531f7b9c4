/*
 * Real-name verification, opened by the login and register checks (AccountHelper), by
 * PayLauncher ("pay") and by the anti-addiction prompt ("ASS"). The player enters a real name and
 * an ID card number, which ServerApi.bindIdcard binds to the account; the session user then counts
 * as verified and the flow that was interrupted goes on: login and register complete the login and
 * close the SDK screens, pay starts the payment again, ASS goes back to the prompt. When the check
 * is not forced the close button is shown; closing goes on the same way without binding, except
 * for pay, which is only closed (another pay call would open this page again).
 */
package com.lanrenia.sdk.ui.support.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.PayLauncher;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ResUtil;

/**
 * 实名认证
 */
public class RealNameFragment extends BaseFragment {

    private String type;
    private boolean isForce;
    private LoginResult loginResult;
    private GameRoleInfo gameRoleInfo;
    private OrderInfo orderInfo;

    public static RealNameFragment newInstance(String type, boolean isForce, LoginResult loginResult, GameRoleInfo gameRoleInfo, OrderInfo orderInfo, String username, String password) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("isforce", isForce);
        args.putSerializable("LOGIN_RESULT", loginResult);
        args.putSerializable("GAME_INFO", gameRoleInfo);
        args.putSerializable("ORDER_INFO", orderInfo);
        args.putString("ACCOUNT", username);
        args.putString("PASSWORD", password);
        RealNameFragment fragment = new RealNameFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        isForce = getArguments().getBoolean("isforce");
        loginResult = (LoginResult) getArguments().getSerializable("LOGIN_RESULT");
        gameRoleInfo = (GameRoleInfo) getArguments().getSerializable("GAME_INFO");
        orderInfo = (OrderInfo) getArguments().getSerializable("ORDER_INFO");
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_real_name");
    }

    @Override
    protected void initViews() {
        titleView = findView(ResUtil.getId("sdk_7477_head_title"));
        titleView.setText(ResUtil.getString("sdk7477_real_name"));
        closeView = findView(ResUtil.getId("sdk_7477_head_close"));
        closeView.setVisibility(isForce ? View.GONE : View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("pay".equals(type)) {
                    activity.finish();
                } else {
                    goOn();
                }
            }
        });
        final EditText nameInput = findView(ResUtil.getId("sdk7477_real_name_name"));
        final EditText idcardInput = findView(ResUtil.getId("sdk7477_real_name_idcard"));
        findView(ResUtil.getId("sdk7477_real_name_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(nameInput.getText().toString().trim(), idcardInput.getText().toString().trim());
            }
        });
    }

    private void bind(final String realname, final String idcard) {
        String auth = loginResult != null ? loginResult.getAuth() : SessionManager.getInstance().getAuth();
        showLoading();
        ServerApi.getInstance().bindIdcard(activity, auth, idcard, realname, "", new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                UserInfo user = SessionManager.getInstance().getUserInfo();
                user.setRealname(realname);
                user.setId_card(idcard);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goOn();
                    }
                });
            }

            @Override
            public void onError(String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    /**
     * Resumes the flow this page interrupted.
     */
    private void goOn() {
        if ("login".equals(type) || "register".equals(type)) {
            // The anti-addiction listener asks for a real name after the login is complete; only a
            // login still waiting for this page is completed here.
            if (!SessionManager.getInstance().isLoggedIn()) {
                AccountHelper.getInstance().onLoginSuccess(activity, loginResult);
            }
            activity.closeAll();
        } else if ("pay".equals(type)) {
            PayLauncher.getInstance().pay(activity, gameRoleInfo, orderInfo);
            activity.finish();
        } else {
            activity.onBackPressed();
        }
    }
}
