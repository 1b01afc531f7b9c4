/*
 * Screen for resetting the payment password, with one of two forms chosen once at setup from the
 * session user's phone number. With a phone on record, the phone form shows: the user requests a
 * code through CardDialog, which is driven by a shared VerifyCodeTimer, then sends phone, code and
 * new password to ServerApi.modifySecPwd. With no phone, the password form shows the account name
 * and sends its two password fields to ServerApi.updateSecPwd. Both submissions report back
 * through runOnUiThread, showing a toast and closing the screen on success, and two links open the
 * customer-service web page in SDKActivity.
 */
package com.lanrenia.sdk.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.widget.VerifyCodeTimer;
import com.lanrenia.sdk.widget.dialog.CardDialog;

public class ForgetPayCodeFragment extends BaseFragment {
    /**
     * Views of the password form, which is visible only when the session user has an empty phone
     * number.
     */
    private LinearLayout phoneLayout;
    private LinearLayout pwdLayout;
    private TextView accountText;
    private TextView firstPwdInput;
    private TextView secondPwdInput;
    private ImageView firstEye;
    private ImageView secondEye;
    private Button updatePwdButton;

    /**
     * Views of the phone form; phoneInput is filled from the session and made read-only at the end
     * of initViews.
     */
    private EditText phoneInput;
    private EditText codeInput;
    private EditText payCodeInput;
    private Button getCodeButton;
    private ImageView pwdEye;
    /**
     * Stays null until the first valid get-code tap, then lives as long as the fragment, so later
     * taps hand the same countdown instance to CardDialog.
     */
    private VerifyCodeTimer timer;

    public static ForgetPayCodeFragment newInstance() {
        // An empty arguments Bundle is attached; initViews reads nothing from it and takes all its
        // data from SessionManager.
        Bundle args = new Bundle();
        ForgetPayCodeFragment fragment = new ForgetPayCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_pay_code_forget");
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
        findView(ResUtil.getId("sdk_7477_head_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing uses the same back-press exit as the success paths below.
                activity.onBackPressed();
            }
        });
        TextView headTitle = (TextView) findView(ResUtil.getId("sdk_7477_head_title"));
        headTitle.setText("修改支付密码");

        phoneLayout = (LinearLayout) findView(ResUtil.getId("layout_phone"));
        pwdLayout = (LinearLayout) findView(ResUtil.getId("layout_pwd"));

        accountText = (TextView) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_account"));
        firstPwdInput = (TextView) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_pay_code_first"));
        secondPwdInput = (TextView) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_pay_code_second"));
        firstEye = (ImageView) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_pay_code_first_eye"));
        secondEye = (ImageView) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_pay_code_second_eye"));
        updatePwdButton = (Button) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_update_pwd"));

        phoneInput = (EditText) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_phone"));
        codeInput = (EditText) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_code"));
        payCodeInput = (EditText) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_pay_code"));
        getCodeButton = (Button) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_get_code"));
        pwdEye = (ImageView) findView(ResUtil.getId("sdk7477_frag_pay_code_forget_pwd_eye"));

        // The form is chosen only here: for example, a phone of "" hides layout_phone and shows
        // layout_pwd. Later phone changes in the session do not switch forms.
        if (!SessionManager.getInstance().getUserInfo().getPhone().isEmpty()) {
            phoneInput.setText(SessionManager.getInstance().getUserInfo().getPhone());
            phoneLayout.setVisibility(View.VISIBLE);
            pwdLayout.setVisibility(View.GONE);
        } else {
            phoneLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);
        }
        // The account is set in both branches but is shown only inside the password form.
        accountText.setText(SessionManager.getInstance().getUsername());

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is trimmed, so input made only of spaces counts as empty, shows the
                // toast and returns before any timer is created or dialog opened.
                String phoneNum = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.show(activity, "请输入您的手机号码！");
                    return;
                }
                // Because the timer is bound to phoneInput, codeInput and getCodeButton only once,
                // those views must already be found, which holds because they are assigned above.
                if (timer == null) {
                    timer = new VerifyCodeTimer(60 * 1000, 1000);
                    timer.bind(activity, phoneInput, codeInput, getCodeButton);
                }
                // Only the purpose string "modifysecpwd", the shared timer and the trimmed number
                // are handed over; sending the code is left to CardDialog.
                CardDialog.getInstance().show(activity, "modifysecpwd", timer, phoneNum);
            }
        });

        // Toggles between the masked (129) and the unmasked (128) input type
        pwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TYPE_TEXT_VARIATION_PASSWORD alone (128) has no class bit. That type becomes
                // 128 | 1 = 129 with the closed-eye icon, and any other type, such as 129, becomes
                // 128 with the open-eye icon.
                if (payCodeInput.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    pwdEye.setImageResource(ResUtil.getDrawableId("sdk7477_eye_close"));
                    payCodeInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    pwdEye.setImageResource(ResUtil.getDrawableId("sdk7477_eye_open"));
                    payCodeInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Same toggle as pwdEye, applied to the confirmation field of the password form.
        secondEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondPwdInput.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    secondEye.setImageResource(ResUtil.getDrawableId("sdk7477_eye_close"));
                    secondPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    secondEye.setImageResource(ResUtil.getDrawableId("sdk7477_eye_open"));
                    secondPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        // Same toggle again, for the first new-password field.
        firstEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstPwdInput.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    firstEye.setImageResource(ResUtil.getDrawableId("sdk7477_eye_close"));
                    firstPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    firstEye.setImageResource(ResUtil.getDrawableId("sdk7477_eye_open"));
                    firstPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        updatePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed and sent as they are; this code does not compare them or
                // check their length, and only the callback decides between success and error.
                ServerApi.getInstance().updateSecPwd(activity, firstPwdInput.getText().toString().trim(), secondPwdInput.getText().toString().trim(), new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The callbacks touch views and the activity only through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("修改成功");
                                // On success the screen closes by back press, so the user returns
                                // to whatever opened this fragment.
                                activity.onBackPressed();
                            }
                        });
                    }

                    @Override
                    public void onError(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The message from the error callback is shown unchanged as the
                                // toast text.
                                showToast(message);
                            }
                        });
                    }
                });
            }
        });

        findView(ResUtil.getId("sdk7477_frag_pay_code_forget_update")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone value comes from the disabled field, so it is always the session phone
                // rather than anything the user typed.
                ServerApi.getInstance().modifySecPwd(activity, phoneInput.getText().toString().trim(),
                        codeInput.getText().toString().trim(),
                        payCodeInput.getText().toString().trim(), new ApiCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast("修改成功");
                                        activity.onBackPressed();
                                    }
                                });
                            }

                            @Override
                            public void onError(final String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(message);
                                    }
                                });
                            }
                        });
            }
        });

        findView(ResUtil.getId("sdk7477_frag_pay_code_forget_custom")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new SDKActivity that hosts a WebFragment loading the configured kf_url
                // under the title 客服中心, marked as not cancelable.
                Intent intent = new Intent(activity, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                Bundle bundle = new Bundle();
                bundle.putString("KEY_FRAGMENT_WEB_URL", SessionManager.getInstance().getStatus().getKf_url());
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        findView(ResUtil.getId("sdk7477_frag_pay_code_forget_custom_pwd")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same intent as the link above; this one is the customer-service link
                // placed in the password form.
                Intent intent = new Intent(activity, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                Bundle bundle = new Bundle();
                bundle.putString("KEY_FRAGMENT_WEB_URL", SessionManager.getInstance().getStatus().getKf_url());
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // This runs after every listener is set and in both branches. It locks the phone field and
        // writes the session phone into it again, so even in the password form the hidden field
        // holds that value.
        phoneInput.setEnabled(false);
        phoneInput.setText(SessionManager.getInstance().getUserInfo().getPhone());
    }
}
