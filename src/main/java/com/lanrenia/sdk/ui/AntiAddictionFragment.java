/*
 * Shows the minor play-time prompt. The type given at creation picks the message and which buttons
 * appear. The buttons either exit the game, open real-name verification or close the host
 * activity. newInstance stores the type in the arguments, onCreate reads it back into assType, and
 * initViews branches on it.
 */
package com.lanrenia.sdk.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.api.SDK7477Notifier;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.ui.support.account.RealNameFragment;
import com.lanrenia.sdk.util.ResUtil;

/**
 * 防沉迷
 */

public class AntiAddictionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays empty when the fragment has no arguments, which selects the default variant in
     * initViews.
     */
    private String assType = "";
    private TextView confirmButton, cancelButton, tipText, realNameButton;
    private static final String ASS_TYPE = "ASS_TYPE";

    public AntiAddictionFragment() {
    }

    public static AntiAddictionFragment newInstance(String assType) {
        Bundle args = new Bundle();

        args.putString(ASS_TYPE, assType);
        AntiAddictionFragment fragment = new AntiAddictionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_aas");
    }

    @Override
    protected void initViews() {
        confirmButton = (TextView) findView(ResUtil.getId("result_confirm"));
        cancelButton = (TextView) findView(ResUtil.getId("result_cancel"));
        tipText = (TextView) findView(ResUtil.getId("tip"));
        realNameButton = (TextView) findView(ResUtil.getId("result_real_name"));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        realNameButton.setOnClickListener(this);
        // TYPE_EXIT (daily limit reached) and TYPE_IMPOSE (the 22:00 to 08:00 window) hide the
        // cancel button, so the player can exit or verify a real name but cannot return to the
        // game. Any other value, including null, keeps the cancel button and only warns.
        if ("TYPE_EXIT".equals(assType)) {
            tipText.setText("未成年每日累计游戏时长已达上限，请下线休息");
            cancelButton.setVisibility(View.GONE);
            confirmButton.setText("退出游戏");

        } else if ("TYPE_IMPOSE".equals(assType)) {
            tipText.setText("每日22时至次日8时，不会为未成年提供游戏服务");
            cancelButton.setVisibility(View.GONE);
            confirmButton.setText("退出游戏");

        } else {
            confirmButton.setText("退出游戏");
            cancelButton.setText("返回游戏");
            tipText.setText("未成年每日累计游戏时长已达上限，请及时做好下线准备!");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            assType = getArguments().getString(ASS_TYPE);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getId("result_confirm")) {
            // The catch lets the exit path continue when no exit notifier is available and a
            // NullPointerException results.
            try {
                SDK7477Notifier.getInstance().getExitNotifier().onSuccess();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            AnalysisHelper.getInstance().onExitApp(activity, SessionManager.getInstance().getUserInfo().getUid(), SessionManager.getInstance().getUserInfo().getUsername());
            // ECLAIR is API level 5, so on every later level the player is sent to the home screen
            // and the process ends with System.exit(0). The notifier and analytics calls come
            // before this because nothing after System.exit runs.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                System.exit(0);
            }
        } else if (v.getId() == ResUtil.getId("result_real_name")) {
            // Opens real-name verification as type ASS, not forced, with no login result, role or
            // order, and with empty credentials.
            activity.startFragment(RealNameFragment.newInstance("ASS", false, null, null, null, "", ""));
        } else {
            // Cancel ends the host activity and returns to the game.
            activity.finish();
        }
    }

}
