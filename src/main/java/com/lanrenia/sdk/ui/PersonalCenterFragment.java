/*
 * The personal centre: the float ball opens it by its simple name when the player is logged in
 * (PageLauncher.openFragment). It lists one entry for each screen nothing else opens, each shown
 * only when its StatusBean switch is on: gift bag (nav_gift), notices (nav_publish), pay records
 * (nav_homepage), customer service (nav_kefu) and the account page (nav_account). Screens
 * SDKActivity has a tag for open in their own SDKActivity; pay records and customer service,
 * which have no tag, are pushed over this page.
 */
package com.lanrenia.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.ui.payrecord.PayRecordTabFragment;
import com.lanrenia.sdk.ui.support.KefuFragment;
import com.lanrenia.sdk.util.ResUtil;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends BaseFragment {

    public static PersonalCenterFragment newInstance() {
        Bundle args = new Bundle();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_home");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle(ResUtil.getString("sdk7477_personal_center"));
        StatusBean status = SessionManager.getInstance().getStatus();
        entry("sdk7477_home_gift", status.getNav_gift(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open("GiftBagFragment", BaseActivity.THEME_DIALOG);
            }
        });
        entry("sdk7477_home_notice", status.getNav_publish(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open("NoticeFragment", BaseActivity.THEME_DIALOG);
            }
        });
        entry("sdk7477_home_pay_record", status.getNav_homepage(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(PayRecordTabFragment.newInstance());
            }
        });
        entry("sdk7477_home_kefu", status.getNav_kefu(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(KefuFragment.newInstance());
            }
        });
        entry("sdk7477_home_account", status.getNav_account(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open("AccountWebFragment", BaseActivity.THEME_WEB);
            }
        });
    }

    private void entry(String idName, boolean shown, View.OnClickListener listener) {
        View view = findView(ResUtil.getId(idName));
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setOnClickListener(listener);
    }

    /**
     * Opens the SDKActivity screen with that tag.
     */
    private void open(String tag, int theme) {
        Intent intent = new Intent(activity, SDKActivity.class);
        intent.putExtra("KEY_THEME", theme);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", tag);
        startActivity(intent);
    }
}
