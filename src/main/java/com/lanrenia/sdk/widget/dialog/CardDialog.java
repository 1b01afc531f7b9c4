/*
 * One helper for three small dialogs: a gift code the player can copy, a bulletin's detail
 * (title, send time, HTML content), and the request for an SMS code. The SMS form sends
 * ServerApi.sendSmsCode with the typed verification code and, when the server accepts, starts
 * the caller's VerifyCodeTimer and closes; on error it shows the message and stays open.
 */
package com.lanrenia.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.ThreadUtils;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.HtmlView;
import com.lanrenia.sdk.widget.VerifyCodeTimer;

public class CardDialog {

    private static volatile CardDialog instance;

    private CardDialog() {
    }

    public static CardDialog getInstance() {
        if (instance == null) {
            synchronized (CardDialog.class) {
                if (instance == null) {
                    instance = new CardDialog();
                }
            }
        }
        return instance;
    }

    private Dialog create(Context context, String layoutName) {
        final Dialog dialog = new Dialog(context, ResUtil.getStyleId("sdk7477_dialog"));
        dialog.setContentView(ResUtil.getLayout(layoutName));
        dialog.findViewById(ResUtil.getId("sdk7477_dialog_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Shows a gift code with a copy button.
     */
    public void show(final Context context, final String cardNum) {
        Dialog dialog = create(context, "sdk7477_dialog_card");
        ((TextView) dialog.findViewById(ResUtil.getId("sdk7477_dialog_card_code"))).setText(cardNum);
        dialog.findViewById(ResUtil.getId("sdk7477_dialog_card_copy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copy(context, cardNum);
                ToastUtil.show(context, "复制成功");
            }
        });
        dialog.show();
    }

    /**
     * Shows a bulletin's title, send time and content.
     */
    public void show(Context context, BulletinBean bulletin) {
        Dialog dialog = create(context, "sdk7477_dialog_notice");
        ((TextView) dialog.findViewById(ResUtil.getId("sdk7477_dialog_notice_title"))).setText(bulletin.getTitle());
        ((TextView) dialog.findViewById(ResUtil.getId("sdk7477_dialog_notice_time"))).setText(bulletin.getSendtime());
        ((HtmlView) dialog.findViewById(ResUtil.getId("sdk7477_dialog_notice_content"))).setHtml(bulletin.getContent());
        dialog.show();
    }

    /**
     * Asks for the verification code and sends the SMS code for source to phone.
     */
    public void show(final Context context, final String source, final VerifyCodeTimer timer, final String phone) {
        final Dialog dialog = create(context, "sdk7477_dialog_sms");
        ((TextView) dialog.findViewById(ResUtil.getId("sdk7477_dialog_sms_phone"))).setText(phone);
        final EditText vfcodeInput = (EditText) dialog.findViewById(ResUtil.getId("sdk7477_dialog_sms_vfcode"));
        dialog.findViewById(ResUtil.getId("sdk7477_dialog_sms_send")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vfcode = vfcodeInput.getText().toString().trim();
                ServerApi.getInstance().sendSmsCode(context, source, phone, vfcode, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ThreadUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                timer.startCountdown();
                                ToastUtil.show(context, "验证码已发送");
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtil.show(context, message);
                    }
                });
            }
        });
        dialog.show();
    }
}
