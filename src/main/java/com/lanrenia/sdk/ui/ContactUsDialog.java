/*
 * Contact dialog: a back button dismisses it, and a row tries to open WeChat and shows a toast
 * when that fails.
 */
package com.lanrenia.sdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrenia.sdk.ui.base.BaseDialog;
import com.lanrenia.sdk.util.AppInstallUtils;
import com.lanrenia.sdk.util.ToastUtil;

public class ContactUsDialog extends BaseDialog implements View.OnClickListener {
    private ImageView backButton;
    private LinearLayout wechatLayout;

    public ContactUsDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findView("iv_back");
        wechatLayout = (LinearLayout) findView("ll_open_wechat");
        backButton.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both views share this listener, and isClicked decides which one was tapped.
        if (isClicked(v, backButton)) {
            dismiss();

        } else if (isClicked(v, wechatLayout)) {
            // When openWechat returns false, a toast asks the player to check that WeChat is
            // installed. The dialog stays open in either case.
            if (!AppInstallUtils.openWechat(getContext())) {
                ToastUtil.show(getContext(), "微信打开失败，请确认是否安装微信");
            }

        }
    }

    @Override
    protected String getLayoutName() {
        return "sdk7477_dialog_contact_us";
    }
}
