/*
 * First password for an account that has none (opened by AccountHelper after a login when
 * UserInfo.ifSetPwd() is false, e.g. after a phone-code login). The password and its repeat go to
 * ServerApi.setPassword with the session auth and uid; on success the session user counts as
 * having a password and the page closes. The login is already complete, so closing without a
 * password changes nothing else.
 */
package com.lanrenia.sdk.ui.support.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ResUtil;

/**
 * 首次设置密码
 */
public class SetPasswordFragment extends BaseFragment {

    public static SetPasswordFragment newInstance() {
        Bundle args = new Bundle();
        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_set_password");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle(ResUtil.getString("sdk7477_set_password"));
        final EditText passwordInput = findView(ResUtil.getId("sdk7477_set_password_password"));
        final EditText repasswordInput = findView(ResUtil.getId("sdk7477_set_password_repassword"));
        findView(ResUtil.getId("sdk7477_set_password_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPassword(passwordInput.getText().toString().trim(), repasswordInput.getText().toString().trim());
            }
        });
    }

    private void setPassword(String password, String repassword) {
        showLoading();
        ServerApi.getInstance().setPassword(activity, SessionManager.getInstance().getAuth(),
                SessionManager.getInstance().getUserInfo().getUid(), password, repassword, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        SessionManager.getInstance().getUserInfo().setPwd_status(1);
                        showToast(ResUtil.getString("sdk7477_set_password_done"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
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
}
