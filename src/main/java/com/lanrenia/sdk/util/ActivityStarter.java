/*
 * Starts the intent from any context; only when that context is an Activity does it also replace
 * the transition with the given animations.
 */
package com.lanrenia.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 启动 Activity；context 为 Activity 时使用给定的进入/退出动画。
 */
public class ActivityStarter {

    public static void start(Context context, Intent intent, int enterAnim, int exitAnim) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
