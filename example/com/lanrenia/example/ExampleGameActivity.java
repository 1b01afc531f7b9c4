/*
 * Registers four SDK notifiers on the shared SDK7477Notifier, then fills an InitParams and calls
 * SdkInitializer.init, all inside onCreate. The callbacks chain the flow. A successful init starts
 * login on this activity, and a successful login attaches the float ball. An init failure is only
 * logged with its numeric code and message. APP_KEY and TG_KEY are public so a test can give a
 * server the same values.
 */
package com.lanrenia.example;

import android.app.Activity;
import android.os.Bundle;

import com.lanrenia.sdk.SdkException;
import com.lanrenia.sdk.api.ExitNotifier;
import com.lanrenia.sdk.api.InitNotifier;
import com.lanrenia.sdk.api.LoginNotifier;
import com.lanrenia.sdk.api.LogoutNotifier;
import com.lanrenia.sdk.api.SDK7477Notifier;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.FloatBallHelper;
import com.lanrenia.sdk.helper.SdkInitializer;

/** The smallest game that does the host's part: registers the notifiers, inits, logs in, shows the float ball. */
public class ExampleGameActivity extends Activity {
    /**
     * ExampleRun gives the server this same value, so changing it here changes both sides.
     */
    public static final String APP_KEY = "0123456789abcdef0123456789abcdef";
    public static final String TG_KEY = "tgkey0123456789";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder keeps one notifier per kind, so each set call replaces any earlier one. All
        // four are in place before init is called at the end of onCreate.
        SDK7477Notifier notifier = SDK7477Notifier.getInstance();
        notifier.setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                log("init success");
                // Login is started only from here, so it never runs before init has reported
                // success.
                AccountHelper.getInstance().startLogin(ExampleGameActivity.this);
            }

            @Override
            public void onFailed(SdkException e) {
                log("init failed: " + e.getErrorCode() + " " + e.getMessage());
            }
        });
        notifier.setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(LoginResult result) {
                log("login success: " + result.getUsername() + " uid " + result.getUid());
                // The float ball is attached only after a login succeeds, with this activity as
                // its host.
                FloatBallHelper.getInstance().attachFloatBall(ExampleGameActivity.this);
            }
        });
        notifier.setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                log("logout");
            }
        });
        notifier.setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                log("exit");
            }
        });

        InitParams params = new InitParams();
        params.setAppID("1001");
        params.setAppKey(APP_KEY);
        params.setPlatform("android");
        params.setTgKey(TG_KEY);
        params.setTTAppId("tt1001");
        params.setTTAppName("example");
        params.setKSAppId("ks1001");
        params.setKSAppName("example");
        SdkInitializer.getInstance().init(this, params);
    }

    /**
     * The "[game]" prefix separates these lines from the "[host]" and "[player]" lines that
     * ExampleRun prints.
     */
    static void log(String message) {
        System.out.println("[game] " + message);
    }
}
