/*
 * Keeps at most one FloatBall. attachFloatBall, if the float_ball status switch is on, waits 400
 * ms, skips finishing activities, releases any old ball and shows a new one on the activity.
 * detachFloatBall only hides the ball. removeFloatBallFor releases it only when it belongs to the
 * given activity.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.widget.FloatBall;

public class FloatBallHelper {

    private static volatile FloatBallHelper instance;
    private FloatBall floatBall;

    private FloatBallHelper() {

    }

    public void detachFloatBall(Activity activity) {
        if (floatBall == null) {
            return;
        }
        if (floatBall.getParent() == null) {
            return;
        }
        floatBall.hide();
    }

    public void attachFloatBall(final Activity activity) {
        if (!SessionManager.getInstance().getStatus().getFloat_ball()) {
            return;
        }

        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, normally the main thread.
        Handler mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (floatBall != null) {
                    floatBall.setVisibility(View.GONE);
                    floatBall.release();
                    floatBall = null;
                }
                floatBall = new FloatBall(activity);
                floatBall.show();
            }
        }, 400);
    }

    public static FloatBallHelper getInstance() {
        if (instance == null) {
            synchronized (FloatBallHelper.class) {
                if (instance == null) {
                    instance = new FloatBallHelper();
                }
            }
        }
        return instance;
    }

    public void removeFloatBallFor(Activity activity) {
        if (floatBall == null) {
            return;
        }
        // Identity check: a finishing activity releases only the ball created on it, never one
        // already moved to a newer activity.
        if (activity == floatBall.getContext()) {
            floatBall.release();
            floatBall = null;
        }
    }
}
