/*
 * Payment-password prompt that checks the entered code with the server as soon as the
 * PasswordEditText reports it complete. A correct code is returned to the opener as a fragment
 * result under FLAG_BACK and the screen closes. A rejected one shows the server's message in the
 * error tip. The forget link opens ForgetPayCodeFragment, and the other-payment link only shows a
 * toast.
 */
package com.lanrenia.sdk.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.widget.PasswordEditText;

public class PayCodeFragment extends BaseFragment implements View.OnClickListener {
    private PasswordEditText pwdInput;
    private TextView errorText;

    public static PayCodeFragment newInstance() {
        Bundle args = new Bundle();
        PayCodeFragment fragment = new PayCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_pay_code");
    }

    @Override
    protected void initViews() {
        findView(ResUtil.getId("sdk_7477_head_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        TextView headTitle = (TextView) findView(ResUtil.getId("sdk_7477_head_title"));
        headTitle.setText("输入支付密码");

        pwdInput = (PasswordEditText) findView(ResUtil.getId("sdk7477_frag_pay_code_code"));
        pwdInput.setOnTextChangeListener(new PasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text, boolean complete) {
                // Partial input is ignored; each time the field reports complete, a new
                // checkSecPwd request is sent.
                if (complete) {
                    verifyPassword(text);
                }
            }
        });
        errorText = (TextView) findView(ResUtil.getId("sdk7477_frag_pay_code_error_tip"));

        findView(ResUtil.getId("sdk7477_frag_pay_code_other_type")).setOnClickListener(this);

        findView(ResUtil.getId("sdk7477_frag_pay_code_forget")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids are resolved through ResUtil on every click and compared with the clicked view;
        // a view matching neither does nothing.
        if (v.getId() == ResUtil.getId("sdk7477_frag_pay_code_other_type")) {
            showToast("跳转支付页面");
        } else if (v.getId() == ResUtil.getId("sdk7477_frag_pay_code_forget")) {
            startFragment(ForgetPayCodeFragment.newInstance());
        }
    }

    private void verifyPassword(final String password) {
        ServerApi.getInstance().checkSecPwd(activity, password, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The verified password itself goes back to the caller, and the result is set
                // before onBackPressed so it is already in place when the fragment closes.
                Bundle bundle = new Bundle();
                bundle.putString("FLAG_BACK", password);
                // 7477 is the result code the caller waits for
                setFragmentResult(7477, bundle);
                activity.onBackPressed();
            }

            @Override
            public void onError(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tip is made visible here and never hidden again, so it stays on
                        // screen while the user retries.
                        errorText.setVisibility(View.VISIBLE);
                        errorText.setText(message);
                    }
                });

            }
        });
    }
}
