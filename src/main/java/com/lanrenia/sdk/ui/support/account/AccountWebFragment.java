/*
 * The account page of the personal centre (PersonalCenterFragment, tag "AccountWebFragment"): a
 * WebFragment on the platform's account page. Neither StatusBean, UserInfo nor AppInfoBean carries an account
 * address, so the page is the account (password) page the login screens already link to.
 */
package com.lanrenia.sdk.ui.support.account;

import android.os.Bundle;

import com.lanrenia.sdk.ui.WebFragment;
import com.lanrenia.sdk.util.ResUtil;

/**
 * 账号中心
 */
public class AccountWebFragment extends WebFragment {

    private static final String ACCOUNT_URL = "https://api.sdk-vendor.example/Openapi/ModifyPwd/index";

    public static AccountWebFragment newInstance() {
        Bundle args = new Bundle();
        args.putString(KEY_URL, ACCOUNT_URL);
        args.putString(KEY_TITLE, ResUtil.getString("sdk7477_account_center"));
        AccountWebFragment fragment = new AccountWebFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
