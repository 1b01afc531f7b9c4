/*
 * Counts play time in one shared instance and alerts a single listener the first time a
 * night-hours limit or a 90-minute limit is hit. startOnlineTimer runs a task every 30 seconds.
 * The task adds 30 to the count, saves it under ONLINE_TIME and calls checkAndNotify. Per-type
 * flags stop repeat notices until resetNotified clears them.
 */
package com.lanrenia.sdk.helper.antiaddiction;

import android.content.Context;
import android.util.Log;

import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.utils.TimeUtils;

import java.util.Timer;
import java.util.TimerTask;

public class AddictionManager {

    private static volatile AddictionManager instance;

    //0：夜里10点- 早上8点
    //1：游戏在线时长>=90分钟
    private final boolean[] notifiedFlags = {false, false};
    /**
     * Seconds counted since the last reset. The timer thread adds to it and resetOnlineTime sets it
     * back to zero, each while holding this manager's lock, so a reset is never lost.
     */
    private long onlineSeconds = 0;

    private Timer onlineTimer;

    private AddictionListener listener;

    private AddictionManager() {
    }

    public static AddictionManager getInstance() {
        if (instance == null) {
            synchronized (AddictionManager.class) {
                if (instance == null)
                    instance = new AddictionManager();
            }
        }
        return instance;
    }

    public void setListener(AddictionListener listener) {
        this.listener = listener;
    }

    private void checkAndNotify(long onlineSeconds) {
        if (listener == null) {
            Log.d("AntiAddictionSubject", "checkAndUpdate: 没有设置防沉迷监听器");
            return;
        }

        // Only one notice fires per tick, and NIGHT is tested first. When both limits hold, the
        // 90-minute notice comes on the next run, 30 seconds later.
        if (!notifiedFlags[0] && TimeUtils.isNowInRange(22, 0, 8, 0)) {
            listener.onStatusChanged(AddictionType.NIGHT);
            notifiedFlags[0] = true;
        } else if (!notifiedFlags[1] && onlineSeconds >= 90 * 60) {
            listener.onStatusChanged(AddictionType.ONLINE_NINETY_MIN);
            notifiedFlags[1] = true;
        }
    }

    public void resetNotified(AddictionType type) {
        if (type == AddictionType.ONLINE_NINETY_MIN) {
            notifiedFlags[1] = false;
        } else if (type == AddictionType.NIGHT) {
            notifiedFlags[0] = false;
        }
    }

    /**
     * 重置在线时长为0
     */
    public synchronized void resetOnlineTime(Context context) {
        onlineSeconds = 0;
        PrefsHelper.putLong(context, "ONLINE_TIME", 0L);
    }

    public void startOnlineTimer(final Context context) {
        if (onlineTimer != null) {
            return;
        }

        // 记录当前在线时长
        PrefsHelper.putLong(context, "ONLINE_TIME", onlineSeconds);

        // 游戏在线
        onlineTimer = new Timer();
        // The initial delay is 0, so the first run adds 30 at once. The count reaches 5400 seconds
        // on the 180th run, which is 179 × 30 = 5370 seconds after start.
        onlineTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (AddictionManager.this) {
                    // 每隔30秒累加在线时长
                    onlineSeconds += 30;
                    PrefsHelper.putLong(context, "ONLINE_TIME", onlineSeconds);
                    // 进行时间检测并提醒
                    checkAndNotify(onlineSeconds);
                }
            }
        }, 0, 30_000);
    }

    public void pauseOnlineTimer(Context context) {
        resetOnlineTime(context);

        if (onlineTimer != null) {
            onlineTimer.cancel();
            onlineTimer = null;
        }
    }

    /**
     * Flag 12 cancels the timer and zeroes the count. Any other flag only zeroes the count, and
     * the timer keeps ticking.
     */
    public void onTimeAction(Context context, int flag) {
        // 12: 暂停计时
        if (flag == 12) {
            pauseOnlineTimer(context);
        } else {
            resetOnlineTime(context);
        }
    }
}
