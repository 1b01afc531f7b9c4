/*
 * When run, creates a Timer that runs OrderResendTask at once and then every 60,000 ms; the task
 * reads the helper and the context from this object.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;

import java.util.Timer;

class OrderResendStarter implements Runnable {
    final AccountHelper accountHelper;
    final Context context;

    OrderResendStarter(AccountHelper accountHelper, Context context) {
        this.accountHelper = accountHelper;
        this.context = context;
    }

    @Override
    public void run() {
        Timer timer = new Timer();
        timer.schedule(new OrderResendTask(this), 0, 1000 * 60);
    }
}
