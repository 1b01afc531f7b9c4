/*
 * Shows the registration screen. initViews wires the controls and, unless IS_ALREADY_REGISTER is
 * set, prefills a random account and password. The register button sends both fields to
 * registerAccount. On success the session is filled and saveLoginInfo runs: it fetches user info,
 * applies the save-password choice and stores the account and flags. When the real-name check
 * passes, it calls onRegisterSuccess, which marks IS_REGISTER_SUCCESS and asks the parent
 * LoginFragment to show the next step built from the entered credentials.
 */
package com.lanrenia.sdk.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.util.AppInstallUtils;
import com.lanrenia.sdk.util.Logger;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.helper.antiaddiction.AddictionManager;
import com.lanrenia.sdk.net.bean.UserInfo;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ApiException;
import com.lanrenia.sdk.request.ResultCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.AccountStore;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.LoginFragment;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.StepFactory;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 注册UI
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * accountInput and passwordInput are the two fields that registration, the random prefill and
     * the next step all read from.
     */
    private EditText accountInput;
    private EditText passwordInput;
    private CheckBox savePasswordCheck;
    private CheckBox autoLoginCheck;
    private Button registerButton;
    private ImageView refreshIcon;
    private ImageView clearIcon;
    private ImageView eyeIcon;
    /**
     * Both flags start true and change only through the checkbox listeners; saveLoginInfo reads
     * them after the user info arrives.
     */
    private boolean savePassword = true;
    private boolean autoLogin = true;
    private Animation refreshAnimation;

    /**
     * Builds four characters picked by index 0..25 from the letter string, then appends 1000 +
     * nextInt(9000), which is always a four-digit number from 1000 to 9999. For example, picks
     * giving "qmxa" with a draw of 3321 produce "qmxa4321", eight characters in all.
     */
    private String randomUsername() {
        String str = "abcdefghigklmnopqrstuvwxyz";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            sb.append(str.charAt(random.nextInt(26)));
        }
        int suffix=1000+random.nextInt(9000);
        return sb.toString()+suffix;
    }

    /**
     * Four characters from the same letter string followed by four digits. Each digit is drawn on
     * its own, so zeros can lead the group, as in "kqpa0703"; the result is always eight
     * characters.
     */
    private String randomPassword() {
        String str = "abcdefghigklmnopqrstuvwxyz";
        String number = "0123456789";
        Random random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            sb.append(str.charAt(random.nextInt(26)));
        }
        for (int i = 0; i < 4; i++) {
            sb.append(number.charAt(random.nextInt(10)));
        }
        return sb.toString();
    }

    /**
     * The empty arguments bundle is set so getArguments returns it rather than nothing.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 尚未注册过时，预填随机账号和密码
     */
    public void fillRandomCredentials() {
        // Does nothing once IS_ALREADY_REGISTER is true, so after that the refresh button only
        // plays its animation.
        if (!PrefsHelper.getBoolean(activity, "IS_ALREADY_REGISTER", false)) {
            showLoading();
            // Checking the boxes fires the change listeners whenever their state changes, so
            // savePassword and autoLogin end up true along with the boxes.
            autoLoginCheck.setChecked(true);
            savePasswordCheck.setChecked(true);
            accountInput.setText(randomUsername());
            accountInput.setSelection(accountInput.length());
            passwordInput.setText(randomPassword());
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Registration runs only when the network check passes, sending the trimmed fields plus
        // two empty strings as the remaining arguments.
        if (v.getId() == ResUtil.getId("sdk7477_login_account_register")) {
            if (AppInstallUtils.checkNetwork()) {
                ServerApi.getInstance().registerAccount(activity,
                        accountInput.getText().toString().trim(), passwordInput.getText().toString().trim(),
                        "", "", new ResultCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult response) {
                        // Registration is reported to analytics at once, before the user-info
                        // fetch. The UID and USER_NAME preferences are written after saveLoginInfo
                        // has been started.
                        AnalysisHelper.getInstance().onRegister(activity, response.getUid(), response.getUsername());
                        SessionManager.getInstance().setUsername(response.getUsername());
                        SessionManager.getInstance().getUserInfo().setUid(response.getUid());
                        SessionManager.getInstance().setAuth(response.getAuth());
                        saveLoginInfo(response, passwordInput.getText().toString().trim());
                        PrefsHelper.putString(activity, "UID", response.getUid());
                        PrefsHelper.putString(activity, "USER_NAME", response.getUsername());
                    }

                    @Override
                    public void onError(final ApiException e) {
                        // On failure only a toast is posted; the fields keep their values, so the
                        // user can edit them and retry.
                        AddictionManager.getInstance().onTimeAction(getContext(), e.getCode());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(e.getMessage());
                            }
                        });
                    }
                });
            }
        } else if (v.getId() == ResUtil.getId("sdk7477_login_account_refresh")) {
            // The animation is loaded anew on each tap and started on the refresh icon before the
            // refill.
            refreshAnimation = AnimationUtils.loadAnimation(activity, ResUtil.getAnimId("sdk7477_route_refresh"));
            refreshIcon.startAnimation(refreshAnimation);
            fillRandomCredentials();
        } else if (v.getId() == ResUtil.getId("sdk7477_login_account_clear")) {
            accountInput.setText("");
            passwordInput.setText("");
        } else if (v.getId() == ResUtil.getId("sdk7477_login_account_eye")) {
            // The same two-state password toggle as on the login screen, handled here in the
            // shared click listener: any type other than 128 switches to 128 with the open icon.
            if (passwordInput.getInputType() == 128) {
                eyeIcon.setImageResource(ResUtil.getDrawableId("sdk7477_eye_close"));
                passwordInput.setInputType(129);
            } else {
                eyeIcon.setImageResource(ResUtil.getDrawableId("sdk7477_eye_open"));
                passwordInput.setInputType(128);
            }
        } else if (v.getId() == ResUtil.getId("sdk7477_login_account_register_forget_pwd")) {
            // Opens the forget-password web page in a new SDKActivity with the web theme and no
            // cancel, with the URL and title passed as extras.
            Intent intent = new Intent(activity, SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            Bundle args = new Bundle();
            args.putString("KEY_FRAGMENT_WEB_URL", "https://api.sdk-vendor.example/Openapi/ModifyPwd/index");
            args.putString("KEY_FRAGMENT_WEB_TITLE", getString(ResUtil.getStringId("sdk7477_forget_password")));
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_login_register");
    }

    @Override
    protected void initViews() {
        // The header close button is hidden, so this screen offers no close control.
        titleView = findView(ResUtil.getId("sdk_7477_head_title"));
        titleView.setText(ResUtil.getStringId("sdk7477_login_register"));
        findView(ResUtil.getId("sdk_7477_head_close")).setVisibility(View.GONE);
        savePasswordCheck = findView(ResUtil.getId("sdk7477_login_account_save_password"));
        autoLoginCheck = findView(ResUtil.getId("sdk7477_login_account_auto_login"));
        accountInput = findView(ResUtil.getId("sdk7477_login_account_account"));
        passwordInput = findView(ResUtil.getId("sdk7477_login_account_psd"));

        registerButton = findView(ResUtil.getId("sdk7477_login_account_register"));
        refreshIcon = findView(ResUtil.getId("sdk7477_login_account_refresh"));
        clearIcon = findView(ResUtil.getId("sdk7477_login_account_clear"));
        eyeIcon = findView(ResUtil.getId("sdk7477_login_account_eye"));
        // Both buttons and all three icons share onClick, which branches on the view id.
        clearIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        findView(ResUtil.getId("sdk7477_login_account_register_forget_pwd")).setOnClickListener(this);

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
        // Called last, so the checkbox listeners are already attached when fillRandomCredentials
        // checks the boxes.
        fillRandomCredentials();
    }

    /**
     * Works like the login version but passes LoginType.REGISTER. onRegisterSuccess runs only when
     * checkRealNameRequired is true, while the account and both flags are stored on every
     * successful fetch.
     */
    private void saveLoginInfo(final LoginResult result, final String password) {
        ServerApi.getInstance().getUserInfo(activity, result.getUid(), new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                data.setAuth(result.getAuth());
                if (savePassword) {
                    data.setPassword(password);
                }else {
                    data.setPassword("");
                }
                SessionManager.getInstance().setUserInfo(data);
                if (AccountHelper.getInstance().checkRealNameRequired(activity, result, AccountHelper.LoginType.REGISTER)) {
                    onRegisterSuccess(result);
                }
                AccountStore.saveAccount(activity, result.getUsername(), data.getPassword());
                PrefsHelper.putBoolean(activity, "IS_AUTO_LOGIN", autoLogin);
                PrefsHelper.putBoolean(activity, "IS_SAVE_PWD",savePassword);
            }

            @Override
            public void onError(String message) {
                // On failure nothing is stored and no step change happens.
                Logger.error("获取用户信息失败-->" + message);
                showToast(message);
            }
        });
    }

    private void onRegisterSuccess(final LoginResult result) {
        // The flag is written before the step change is posted, so it is set even when no parent
        // fragment is found.
        PrefsHelper.putBoolean(activity, "IS_REGISTER_SUCCESS", true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parent is cast to LoginFragment. The next step gets the current text of both
                // fields, which after a prefill are the random credentials unless the user edited
                // them, plus auth and uid from the server result.
                if (getParentFragment() != null) {
                    ((LoginFragment) getParentFragment()).showNextStep(StepFactory.createStep(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim(),
                            result.getAuth(), result.getUid()));
                }
            }
        });
    }
}
