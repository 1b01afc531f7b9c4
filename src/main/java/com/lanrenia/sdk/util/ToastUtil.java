/*
 * Posts each toast through ThreadUtils.runOnMain with a short duration, so callers on worker
 * threads, such as network callbacks, can use it directly.
 */
package com.lanrenia.sdk.util;

import android.content.Context;
import android.widget.Toast;

import com.lanrenia.sdk.storage.ThreadUtils;

/**
 * 显示 Toast，可在任意线程调用（投递到主线程）。
 */
public class ToastUtil {

    public static void show(final Context context, final String msg) {
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
