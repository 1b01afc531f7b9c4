/*
 * Runs tasks on the Android main thread: directly when the caller is already on it, otherwise
 * posted through a Handler.
 */
package com.lanrenia.sdk.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具：runOnMain 在主线程执行任务；未调用 init 时也可使用。
 */
public class ThreadUtils {

    private static Handler mainHandler;

    public static void init(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * 当前已在主线程时直接执行，否则投递到主线程。
     */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // Without init, a handler on the main looper is created lazily, so both paths post to the
        // same looper.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
