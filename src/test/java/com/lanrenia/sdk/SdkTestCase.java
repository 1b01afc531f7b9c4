package com.lanrenia.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanrenia.sdk.api.ExitNotifier;
import com.lanrenia.sdk.api.InitNotifier;
import com.lanrenia.sdk.api.LoginNotifier;
import com.lanrenia.sdk.api.LogoutNotifier;
import com.lanrenia.sdk.api.SDK7477Notifier;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.helper.SdkInitializer;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.stub.PlatformServer;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.util.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Test harness: plays the game's part the way the example does. Each test gets a fresh stand-in
 * server (the network setting points at it), fresh SDK singletons, a game Activity and notifiers
 * that record what the SDK reports. SDK screens the SDK starts are built as SDKActivity by
 * {@link #nextScreen()}, since Robolectric only records started activities.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected PlatformServer server;
    protected Application app;
    protected Activity game;
    /** What the notifiers received, in order: "init", "initFailed:<code>", "login:<username>", "logout", "exit". */
    protected final List<String> events = new ArrayList<>();
    protected volatile LoginResult loginResult;
    private TimeZone zone;

    @Before
    public void setUpSdk() throws Exception {
        resetSdkSingletons();
        zone = TimeZone.getDefault();
        setLocalHour(12);
        server = new PlatformServer().start();
        System.setProperty(PlatformServer.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDK7477Notifier n = SDK7477Notifier.getInstance();
        n.setInitNotifier(new InitNotifier() {
            @Override public void onSuccess() { events.add("init"); }
            @Override public void onFailed(SdkException e) { events.add("initFailed:" + e.getErrorCode()); }
        });
        n.setLoginNotifier(new LoginNotifier() {
            @Override public void onSuccess(LoginResult result) { loginResult = result; events.add("login:" + result.getUsername()); }
        });
        n.setLogoutNotifier(new LogoutNotifier() {
            @Override public void onSuccess() { events.add("logout"); }
        });
        n.setExitNotifier(new ExitNotifier() {
            @Override public void onSuccess() { events.add("exit"); }
        });
        ResUtil.init(app);
    }

    @After
    public void tearDownSdk() {
        resetSdkSingletons();
        TimeZone.setDefault(zone);
        System.clearProperty(PlatformServer.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * The anti-addiction timer reads the wall clock; tests run at local noon unless they move it
     * (a time zone whose local hour is the one given).
     */
    protected static void setLocalHour(int hour) {
        int utcHour = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
        int offset = hour - utcHour;
        if (offset > 14) {
            offset -= 24;
        } else if (offset < -12) {
            offset += 24;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    protected InitParams params() {
        InitParams p = new InitParams();
        p.setAppID("1001");
        p.setAppKey(server.appKey);
        p.setPlatform("android");
        p.setTgKey(server.tgKey);
        p.setTTAppId("tt1001");
        p.setTTAppName("game");
        p.setKSAppId("ks1001");
        p.setKSAppName("game");
        return p;
    }

    /**
     * Runs init as the game does (with no public bulletin to show) and waits for its success and
     * for the switches the launch screen loads, which may arrive after it.
     */
    protected void initSdk() {
        server.notices.clear();
        final Object defaultSwitches = SessionManager.getInstance().getStatus();
        SdkInitializer.getInstance().init(game, params());
        nextScreen();
        assertTrue(events.toString(), await(() -> events.contains("init")
                && SessionManager.getInstance().getStatus() != defaultSwitches));
    }

    /** Lets the main looper and the network threads run until the condition holds (10 s at most). */
    protected boolean await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                Thread.sleep(10);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The latest SDK screen the SDK started and no test took yet, built and shown; fails when none starts. */
    protected SDKActivity nextScreen() {
        final Intent[] started = new Intent[1];
        assertTrue("no SDK screen was started", await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The latest intent the SDK started and no test took yet, without building it. */
    protected Intent nextIntent() {
        final Intent[] started = new Intent[1];
        assertTrue("no SDK screen was started", await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        return started[0];
    }

    protected <T extends android.view.View> T view(Activity activity, String idName) {
        return activity.findViewById(ResUtil.getId(idName));
    }

    /**
     * Robolectric keeps static state between tests, so every Timer (the SDK's timers, including the
     * unreferenced one each login's OrderResendStarter leaves) is cancelled and the SDK's
     * singletons are dropped before and after each test.
     */
    private static void resetSdkSingletons() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("java.util.TimerThread")) {
                cancelTimer(t);
            }
        }
        File root = new File("target/classes/com/lanrenia/sdk");
        List<File> files = new ArrayList<>();
        collect(root, files);
        for (File f : files) {
            String path = f.getPath();
            String name = path.substring(path.indexOf("com/lanrenia/sdk")).replace('/', '.').replace(".class", "");
            try {
                Class<?> c = Class.forName(name, false, SdkTestCase.class.getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == c) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (Throwable ignored) {
                // classes that cannot load outside a screen keep their state
            }
        }
    }

    /** What Timer.cancel does, for a timer no field keeps: no more tasks, then the thread ends. */
    private static void cancelTimer(Thread timerThread) {
        try {
            Field queueField = timerThread.getClass().getDeclaredField("queue");
            Field scheduling = timerThread.getClass().getDeclaredField("newTasksMayBeScheduled");
            queueField.setAccessible(true);
            scheduling.setAccessible(true);
            Object queue = queueField.get(timerThread);
            synchronized (queue) {
                scheduling.setBoolean(timerThread, false);
                java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
                clear.setAccessible(true);
                clear.invoke(queue);
                queue.notify();
            }
            timerThread.join(5000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                out.add(f);
            }
        }
    }
}
