/*
 * The notice for a minor who has not verified a real name (AccountHelper.showTeenagerNotice, tag
 * "TeenagerFragmet"): the login is not completed and the only action exits the game, the same way
 * AntiAddictionFragment's exit button does.
 */
package com.lanrenia.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrenia.sdk.api.SDK7477Notifier;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ResUtil;

/**
 * 未成年人提示
 */
public class TeenagerFragment extends BaseFragment {

    public static TeenagerFragment newInstance() {
        Bundle args = new Bundle();
        TeenagerFragment fragment = new TeenagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_teenager");
    }

    @Override
    protected void initViews() {
        findView(ResUtil.getId("sdk7477_teenager_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SDK7477Notifier.getInstance().getExitNotifier().onSuccess();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                AnalysisHelper.getInstance().onExitApp(activity, SessionManager.getInstance().getUserInfo().getUid(), SessionManager.getInstance().getUserInfo().getUsername());
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                System.exit(0);
            }
        });
    }
}
