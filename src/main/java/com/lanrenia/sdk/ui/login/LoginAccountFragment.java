/*
 * Shows the account-and-password login screen. initViews wires the buttons and fills in the last
 * stored account, plus its stored password when the save-password preference is set, and offers
 * the stored accounts in a popup. The login button calls login, whose success handler fills the
 * session and starts saveLoginInfo. saveLoginInfo fetches user info, applies the save-password
 * choice, stores the account and both checkbox flags, and calls onLoginSuccess only when the
 * real-name check passes. onLoginSuccess then reports the login and finishes the host activity.
 */
package com.lanrenia.sdk.ui.login;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.util.AppInstallUtils;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.ResUtil;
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
import com.lanrenia.sdk.storage.AccountStore;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;

import java.util.List;

/**
 * 账号密码登录UI
 */
public class LoginAccountFragment extends BaseFragment implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;

    private CheckBox savePasswordCheck;
    private CheckBox autoLoginCheck;
    private ImageView eyeIcon;
    /**
     * Built once in initViews from the stored account list; nothing shown here refreshes its
     * adapter after a later save.
     */
    private ListPopupWindow accountPopup;

    /**
     * Both flags start true and follow their checkboxes only through the change listeners;
     * saveLoginInfo reads them once the user info returns.
     */
    private boolean savePassword = true;
    private boolean autoLogin = true;

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through ResUtil on each click. Login runs only when
        // AppInstallUtils.checkNetwork returns true, and both fields are trimmed, so " bob " is
        // sent as "bob".
        if (v.getId() == ResUtil.getId("sdk7477_login_account_login")) {
            if (AppInstallUtils.checkNetwork()) {
                login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
            }
        } else if (v.getId() == ResUtil.getId("sdk7477_login_account_forget")) {
            // Opens the forget-password web page in a new SDKActivity with the web theme, not
            // cancelable, showing the fragment tagged WebFragment; the URL and title travel as
            // extras.
            Intent intent = new Intent(activity, SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            Bundle args = new Bundle();
            args.putString("KEY_FRAGMENT_WEB_URL", "https://api.sdk-vendor.example/Openapi/ModifyPwd/index");
            args.putString("KEY_FRAGMENT_WEB_TITLE", getString(ResUtil.getStringId("sdk7477_forget_password")));
            intent.putExtras(args);
            startActivity(intent);
        } else if (v.getId() == ResUtil.getId("sdk7477_login_account_clear")) {
            // Clears only the text; stored accounts and preferences are left as they are.
            accountInput.setText("");
            passwordInput.setText("");
        }
    }

    /**
     * The arguments bundle is empty but is still set, so getArguments returns this bundle rather
     * than nothing.
     */
    public static LoginAccountFragment newInstance() {
        Bundle args = new Bundle();
        LoginAccountFragment fragment = new LoginAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_login_account");
    }


    @Override
    protected void initViews() {
        // titleView comes from the base class; hiding the header close button leaves this screen
        // without a close control.
        titleView = findView(ResUtil.getId("sdk_7477_head_title"));
        titleView.setText(ResUtil.getStringId("sdk7477_login_account"));
        findView(ResUtil.getId("sdk_7477_head_close")).setVisibility(View.GONE);
        findView(ResUtil.getId("sdk7477_login_account_login")).setOnClickListener(this);
        findView(ResUtil.getId("sdk7477_login_account_forget")).setOnClickListener(this);
        findView(ResUtil.getId("sdk7477_login_account_clear")).setOnClickListener(this);
        accountInput = findView(ResUtil.getId("sdk7477_login_account_account"));
        passwordInput = findView(ResUtil.getId("sdk7477_login_account_password"));

        accountPopup = new ListPopupWindow(activity);
        // The list is captured as final so the item listener indexes the same list the adapter
        // shows; a popup position maps directly to an account name.
        final List<String> accounts = AccountStore.getAccounts(activity);
        accountPopup.setAdapter(new ArrayAdapter<String>(activity, ResUtil.getLayout("sdk7477_item_text"), accounts));
        accountPopup.setAnchorView(accountInput);
        accountPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        accountPopup.setHorizontalOffset(80);
        accountPopup.setVerticalOffset(0);
        accountPopup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, ResUtil.getColorId("sdk7477_bg_color"))));
        // Modal, so the popup takes input focus while it is shown.
        accountPopup.setModal(true);
        accountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                accountInput.setText(accounts.get(position));
                // Picking an account also fills in the password stored for it, and the cursor
                // moves to the end of the account text.
                passwordInput.setText(AccountStore.getPassword(activity, accounts.get(position)));
                accountInput.setSelection(accountInput.length());
                accountPopup.dismiss();
            }
        });
        findView(ResUtil.getId("sdk7477_login_account_more")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountPopup.show();
            }
        });

        eyeIcon = findView(ResUtil.getId("sdk7477_login_account_eye"));
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the password field between two input types and swaps the eye icon with
                // it. Any type other than 128 counts as the second state, so the first tap from
                // any other type switches to 128 with the open icon.
                if (passwordInput.getInputType() == 128) {
                    eyeIcon.setImageResource(ResUtil.getDrawableId("sdk7477_eye_close"));
                    passwordInput.setInputType(129);
                } else {
                    eyeIcon.setImageResource(ResUtil.getDrawableId("sdk7477_eye_open"));
                    passwordInput.setInputType(128);
                }
            }
        });
        savePasswordCheck = findView(ResUtil.getId("sdk7477_login_account_save_psd"));
        autoLoginCheck = findView(ResUtil.getId("sdk7477_login_account_auto_log"));

        // Prefills the last account. Its stored password is added only when IS_SAVE_PWD was
        // written true by an earlier saveLoginInfo; the default is false on a first run.
        accountInput.setText(AccountStore.getLastAccount(activity));

       if (PrefsHelper.getBoolean(activity, "IS_SAVE_PWD",false)){
           passwordInput.setText(AccountStore.getPassword(activity, AccountStore.getLastAccount(activity)));
       }


        // Keeps autoLogin equal to the checkbox state; it is persisted as IS_AUTO_LOGIN only after
        // a successful user-info fetch.
        autoLoginCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    autoLogin = true;
                } else {
                    autoLogin = false;
                }
            }
        });

        // Keeps savePassword equal to the checkbox; saveLoginInfo uses it to choose between the
        // typed password and an empty string.
        savePasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    savePassword = true;
                } else {
                    savePassword = false;
                }
            }
        });
    }

    /**
     * Shows loading until the server answers. On success the loading view is hidden before the
     * session is filled; on error the hide is posted through runOnUiThread after the toast.
     */
    private void login(String username, String password) {
        showLoading();
        ServerApi.getInstance().loginByAccount(activity, username, password, new ResultCallback<LoginNetResult>() {
            @Override
            public void onSuccess(LoginNetResult response) {
                Logger.debug("login success, uid=" + response.getUid());
                // LoginResult takes its uid from getTcpuid, while the session and the UID
                // preference take getUid; saveLoginInfo, analytics and AccountHelper all get the
                // LoginResult value.
                final LoginResult result = new LoginResult();
                result.setAuth(response.getAuth());
                result.setUid(response.getTcpuid());
                result.setUsername(response.getUsername());
                hideLoading();
                SessionManager.getInstance().setUsername(response.getUsername());
                SessionManager.getInstance().getUserInfo().setUid(response.getUid());
                SessionManager.getInstance().setAuth(response.getAuth());
                // Online time for the addiction limit restarts with each successful login.
                AddictionManager.getInstance().resetOnlineTime(getContext());
                // The password is read again from the field here rather than taken from the login
                // argument, so it is the field's trimmed text at the time the server answered.
                saveLoginInfo(result, passwordInput.getText().toString().trim());
                // Session polling starts after saveLoginInfo has issued its request, without
                // waiting for that request's result.
                SessionMonitor.getInstance().startPolling();
                PrefsHelper.putString(activity, "UID", response.getUid());
                PrefsHelper.putString(activity, "USER_NAME", response.getUsername());

            }

            @Override
            public void onError(ApiException e) {
                // The error code is handed to AddictionManager before the message is shown.
                AddictionManager.getInstance().onTimeAction(getContext(), e.getCode());
                showToast(e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Fetches full user info for result.getUid(). On success, the password kept in the session and
     * in AccountStore is the typed one when savePassword is true and an empty string otherwise.
     */
    private void saveLoginInfo(final LoginResult result, final String password) {
        ServerApi.getInstance().getUserInfo(activity, result.getUid(), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                if (savePassword) {
                    data.setPassword(password);
                }else {
                    data.setPassword("");
                }
                data.setAuth(result.getAuth());
                SessionManager.getInstance().setUserInfo(data);
                // onLoginSuccess runs only when checkRealNameRequired returns true. On false the
                // activity stays open, but the account and flags below are still saved.
                if (AccountHelper.getInstance().checkRealNameRequired(activity, result, AccountHelper.LoginType.LOGIN)) {
                    onLoginSuccess(result);
                }
                // Stores the account with data.getPassword(), which is the empty string when
                // saving was switched off.
                AccountStore.saveAccount(activity, result.getUsername(), data.getPassword());
                PrefsHelper.putBoolean(activity, "IS_AUTO_LOGIN", autoLogin);
                PrefsHelper.putBoolean(activity, "IS_SAVE_PWD",savePassword);
            }

            @Override
            public void onError(String message) {
                // On failure nothing is stored, no flags are written, and the activity stays open.
                Logger.error("获取用户信息失败-->" + message);
                showToast(message);
            }
        });
    }

    /**
     * Posts to the UI thread: reports the login to analytics, hands the result to AccountHelper,
     * then finishes the host activity if the fragment still has one.
     */
    private void onLoginSuccess(final LoginResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnalysisHelper.getInstance().onAccountLogin(activity, result.getUid(), result.getUsername());
                AccountHelper.getInstance().onLoginSuccess(activity, result);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }
}
