/*
 * Drives the example game end to end under Robolectric. It starts a PlatformServer with the game's
 * keys and one account, publishes its URL through a system property, then creates
 * ExampleGameActivity. Robolectric only records started activities, so a polling loop builds each
 * recorded SDK screen itself, closes the launch screen's bulletin once its close button shows, and
 * stops when the login screen appears. The run then types the account, clicks login and keeps the
 * main looper running. The finally block clears the property and stops the server on any outcome.
 */
package com.lanrenia.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.stub.PlatformServer;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.util.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the example game under Robolectric (the Android host here) against the platform server
 * stand-in on 127.0.0.1, plays the host's part of opening every SDK screen the SDK starts, and
 * logs in as a player would on the login screen. Run with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer().start();
        // The server gets the game's own key values, and player1 with this password is the account
        // typed in below.
        server.appKey = ExampleGameActivity.APP_KEY;
        server.tgKey = ExampleGameActivity.TG_KEY;
        server.addUser("player1", "secret123");
        // This is set before the activity is built, because init is called inside onCreate, which
        // setup() runs.
        System.setProperty(PlatformServer.SERVER_PROPERTY, server.url());
        System.out.println("[host] platform server stand-in on " + server.url());
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
            Robolectric.buildActivity(ExampleGameActivity.class).setup();
            SDKActivity launch = null;
            SDKActivity login = null;
            // There are at most 400 rounds of 50 ms looper time, which gives the login screen 20 s
            // of simulated time to open. The 10 ms real sleep lets work on other threads finish
            // between rounds.
            for (int i = 0; i < 400 && login == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
                View close = launch == null ? null : launch.findViewById(ResUtil.getId("sdk_7477_head_close"));
                if (close != null && close.isShown()) {
                    CharSequence title = ((TextView) launch.findViewById(ResUtil.getId("sdk_7477_head_title"))).getText();
                    System.out.println("[player] reads the bulletin \"" + title + "\" and closes it");
                    close.performClick();
                    // Cleared so that the close button is clicked only once per launch screen.
                    launch = null;
                }
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started != null) {
                    String tag = started.getStringExtra("KEY_FRAGMENT_TAG");
                    System.out.println("[host] SDK screen opened: " + tag);
                    // setup() runs the screen's lifecycle, so its views exist before they are
                    // looked up by id.
                    SDKActivity screen = Robolectric.buildActivity(SDKActivity.class, started).setup().get();
                    if ("InitFragment".equals(tag)) {
                        launch = screen;
                    } else if ("LoginFragment".equals(tag)) {
                        login = screen;
                    }
                }
            }
            if (login == null) {
                throw new AssertionError("the login screen did not open");
            }
            // Runs whatever the login screen posted during setup before its fields are filled.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[player] logs in as player1");
            ((EditText) login.findViewById(ResUtil.getId("sdk7477_login_account_account"))).setText("player1");
            ((EditText) login.findViewById(ResUtil.getId("sdk7477_login_account_password"))).setText("secret123");
            login.findViewById(ResUtil.getId("sdk7477_login_account_login")).performClick();
            // 100 rounds give 5 s of simulated looper time for the login reply and its callbacks
            // to run. Nothing is asserted after the click.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } finally {
            System.clearProperty(PlatformServer.SERVER_PROPERTY);
            server.stop();
        }
    }
}
