/*
 * Countdown that locks a send button, and optionally the phone field, while a verification code is
 * pending. startCountdown disables both, each tick shows the seconds left on the button, and
 * onFinish turns them back on and restores the button text. bind must be called first, because
 * sendButton is used without a null check.
 */
package com.lanrenia.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

public class VerifyCodeTimer extends CountDownTimer {

    private Button sendButton;
    private EditText phoneInput;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void bind(Context context, EditText phoneInput, EditText verifyEdit, Button sendButton) {
        this.phoneInput = phoneInput;
        this.sendButton = sendButton;
    }

    @Override
    public void onFinish() {
        if (phoneInput != null) {
            phoneInput.setEnabled(true);
        }
        sendButton.setEnabled(true);
        sendButton.setText("获取验证码");
        sendButton.setTextColor(Color.parseColor("#0090FF"));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows as "59s".
        sendButton.setText(millisUntilFinished / 1000 + "s");
    }

    public void startCountdown() {
        start();
        if (phoneInput != null) {
            phoneInput.setEnabled(false);
        }
        sendButton.setEnabled(false);
        sendButton.setTextColor(Color.parseColor("#0090FF"));
    }
}
