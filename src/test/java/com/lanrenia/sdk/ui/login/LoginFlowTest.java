/*
 * Drives the login screens end to end against the stub PlatformServer: account login, saved
 * auto-login, registration, phone login with an SMS code, error codes, and login before init.
 * Results are read from the events the game callback records, from loginResult and SessionManager,
 * from saved preferences, and from the requests the server recorded. alice is added before every
 * test. in() reaches views inside the login screen's nested pages. failUserInfo makes the next
 * /user/userinfo call fail, so each flow's retry can be checked.
 */
package com.lanrenia.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.storage.AccountStore;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.stub.PlatformServer;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.util.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class LoginFlowTest extends SdkTestCase {
    private PlatformServer.User alice;

    @Before
    public void addAlice() {
        alice = server.addUser("alice", "pw123456");
    }

    /** A view of the login screen's child page of that class. */
    private <T extends View> T in(SDKActivity screen, Class<?> page, String id) {
        // Searches only the screen's top fragments and their direct children, one level deep.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (page.isInstance(c)) {
                    return c.getView().findViewById(ResUtil.getId(id));
                }
            }
        }
        // Throws naming the page when it is not shown, instead of returning null.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private void pressLogin(SDKActivity screen, String username, String password) {
        ((TextView) in(screen, LoginAccountFragment.class, "sdk7477_login_account_account")).setText(username);
        ((TextView) in(screen, LoginAccountFragment.class, "sdk7477_login_account_password")).setText(password);
        in(screen, LoginAccountFragment.class, "sdk7477_login_account_login").performClick();
    }

    private SDKActivity loginAlice() {
        AccountHelper.getInstance().startLogin(game);
        SDKActivity screen = nextScreen();
        pressLogin(screen, "alice", "pw123456");
        assertTrue(await(() -> events.contains("login:alice")));
        return screen;
    }

    /** The next user-info request fails with this message, which the screen then shows. */
    private static final String USER_INFO_FAILED = "用户信息获取失败";

    private void failUserInfo() {
        server.failCode("/user/userinfo", -1, USER_INFO_FAILED, 1);
    }

    private boolean userInfoFailureShown() {
        // Polls because the toast appears only after the asynchronous request returns.
        return await(() -> USER_INFO_FAILED.equals(ShadowToast.getTextOfLatestToast()));
    }

    private long onlineTime() {
        // The default of -1 lets a test tell a missing value from a saved 0.
        return PrefsHelper.getLong(app, "ONLINE_TIME", -1L);
    }

    @Test
    public void accountLoginNotifiesTheGameSavesTheAccountAndStartsPolling() throws Exception {
        initSdk();
        SDKActivity screen = loginAlice();
        assertEquals(alice.uid, loginResult.getUid());
        assertEquals(alice.auth, loginResult.getAuth());
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals(alice.auth, SessionManager.getInstance().getAuth());
        assertTrue(screen.isFinishing());
        // Saving happens after the callback has run, so this waits for it.
        assertTrue(await(() -> PrefsHelper.getBoolean(app, "IS_AUTO_LOGIN", false)));
        assertEquals("alice", AccountStore.getLastAccount(app));
        assertEquals("pw123456", AccountStore.getPassword(app, "alice"));
        assertEquals("", AccountStore.getPassword(app, "nobody"));
        // Polling of /user/userStatus must have started after login.
        assertTrue(server.await("/user/userStatus", 1, 10_000));
    }

    @Test
    public void savedLoginLogsInAutomaticallyOnTheNextStart() {
        initSdk();
        loginAlice();
        // clearSession drops the in-memory session but leaves the saved login, as on the next
        // start.
        AccountHelper.getInstance().clearSession();
        events.clear();
        AccountHelper.getInstance().startLogin(game);
        SDKActivity screen = nextScreen();
        assertTrue(await(() -> events.contains("login:alice")));
        // The auto-login request must carry the saved uid and auth.
        PlatformServer.Received auto = server.lastRequest("/user/autoLogin");
        assertEquals(alice.uid, auto.fields.get("uid"));
        assertEquals(alice.auth, auto.fields.get("auth"));
        assertEquals(alice.uid, loginResult.getUid());
        assertTrue(screen.isFinishing());
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void expiredSavedLoginOrAFailedUserInfoFallsBackToTheLoginScreen() {
        initSdk();
        loginAlice();
        failUserInfo();
        // First, auto-login gets through but user info fails. Then the server rejects the changed
        // auth and the expired-login message is shown.
        autoLoginFallsBack(USER_INFO_FAILED);
        alice.auth = "expired";
        autoLoginFallsBack("登录已失效，请重新登录");
    }

    private void autoLoginFallsBack(String message) {
        AccountHelper.getInstance().clearSession();
        events.clear();
        AccountHelper.getInstance().startLogin(game);
        SDKActivity auto = nextScreen();
        // The auto-login screen finishes and opens the login fragment. The game receives no event.
        assertEquals("LoginFragment", nextIntent().getStringExtra("KEY_FRAGMENT_TAG"));
        assertTrue(auto.isFinishing());
        assertTrue(events.isEmpty());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerCompletesTheLoginOfTheNewAccount() throws Exception {
        initSdk();
        AccountHelper.getInstance().startLogin(game);
        SDKActivity screen = nextScreen();
        view(screen, "sdk7477_login_bt_register").performClick();
        // The first press registers with whatever the form holds; with user info failing, the
        // screen stays open. The second press, with bob2024's fields, completes the login, for two
        // /user/register requests in all.
        failUserInfo();
        in(screen, RegisterFragment.class, "sdk7477_login_account_register").performClick();
        assertTrue(userInfoFailureShown());
        assertFalse(screen.isFinishing());
        assertTrue(server.await("/user/register", 1, 10_000));
        ((TextView) in(screen, RegisterFragment.class, "sdk7477_login_account_account")).setText("bob2024");
        ((TextView) in(screen, RegisterFragment.class, "sdk7477_login_account_psd")).setText("pw2024");
        in(screen, RegisterFragment.class, "sdk7477_login_account_register").performClick();
        assertTrue(await(() -> events.contains("login:bob2024")));
        PlatformServer.User bob = server.user("bob2024");
        assertEquals("pw2024", bob.password);
        assertEquals(bob.uid, loginResult.getUid());
        assertEquals(bob.auth, loginResult.getAuth());
        assertTrue(screen.isFinishing());
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertTrue(server.await("/user/register", 2, 10_000));
        assertEquals(bob.uid, server.lastRequest("/user/register").fields.get("uid"));
    }

    @Test
    public void registerWithRegisterFcmOnOpensTheRealNamePageInstead() {
        // With regster_fcm on, pressing register hands off to RealNameFragment with type register
        // and the account. Nothing logs in, and no event beyond init is sent.
        server.switches.put("regster_fcm", "on");
        initSdk();
        AccountHelper.getInstance().startLogin(game);
        SDKActivity screen = nextScreen();
        view(screen, "sdk7477_login_bt_register").performClick();
        ((TextView) in(screen, RegisterFragment.class, "sdk7477_login_account_account")).setText("bob2024");
        in(screen, RegisterFragment.class, "sdk7477_login_account_register").performClick();
        Intent realName = nextIntent();
        assertEquals("RealNameFragment", realName.getStringExtra("KEY_FRAGMENT_TAG"));
        assertEquals("register", realName.getStringExtra("type"));
        assertEquals("bob2024", realName.getStringExtra("ACCOUNT"));
        assertTrue(events.toString(), events.equals(Collections.singletonList("init")));
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    @Test
    public void phoneLoginWithTheSmsCodeCompletesTheLogin() {
        initSdk();
        AccountHelper.getInstance().startLogin(game);
        SDKActivity screen = nextScreen();
        view(screen, "sdk7477_login_bt_phone").performClick();
        ((TextView) in(screen, PhoneLoginFragment.class, "sdk7477_login_phone_phone")).setText("13800000000");
        in(screen, PhoneLoginFragment.class, "sdk7477_login_phone_send").performClick();
        // The stub records the SMS code it issued, which the test types back in.
        assertTrue(await(() -> server.lastSmsCode != null));
        ((TextView) in(screen, PhoneLoginFragment.class, "sdk7477_login_phone_code")).setText(server.lastSmsCode);
        failUserInfo();
        // The first press fails at user info. The retry must succeed with the same code and create
        // a user named after the phone number.
        in(screen, PhoneLoginFragment.class, "sdk7477_login_phone_login").performClick();
        assertTrue(userInfoFailureShown());
        in(screen, PhoneLoginFragment.class, "sdk7477_login_phone_login").performClick();
        assertTrue(await(() -> events.contains("login:13800000000")));
        PlatformServer.User user = server.user("13800000000");
        assertEquals(user.uid, loginResult.getUid());
        assertEquals(user.auth, SessionManager.getInstance().getAuth());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginErrorsShowTheMessageAndCode12PausesTheOnlineTimer() {
        initSdk();
        loginAlice();
        // Waits until the saved online time reads 30 after the first login.
        assertTrue(await(() -> onlineTime() == 30));
        AccountHelper.getInstance().restartLogin(game);
        SDKActivity screen = nextScreen();
        pressLogin(screen, "alice", "wrong");
        assertTrue(await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // By the time the wrong-password message shows, the saved online time is 0.
        assertEquals(0, onlineTime());
        // Code 12 from accountLogin shows its message, adds no event and keeps the screen open.
        server.failCode("/user/accountLogin", 12, "未成年人当前时段禁止登录", 1);
        pressLogin(screen, "alice", "pw123456");
        assertTrue(await(() -> "未成年人当前时段禁止登录".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Arrays.asList("init", "login:alice"), events);
        assertFalse(screen.isFinishing());
        failUserInfo();
        pressLogin(screen, "alice", "pw123456");
        assertTrue(userInfoFailureShown());
        assertFalse(screen.isFinishing());
        // After the user-info failure, the next press succeeds, adding a third event.
        pressLogin(screen, "alice", "pw123456");
        assertTrue(await(() -> events.size() == 3));
        // the paused timer starts again with the new login
        assertTrue(await(() -> onlineTime() == 30));
    }

    @Test
    public void loginBeforeInitFailsAndRepeatedLoginIsIgnored() {
        // Before initSdk, startLogin only reports initFailed with code 2003.
        AccountHelper.getInstance().startLogin(game);
        assertEquals(Collections.singletonList("initFailed:2003"), events);
        initSdk();
        AccountHelper.getInstance().startLogin(game);
        // A second startLogin while the screen is open must start no further activity.
        AccountHelper.getInstance().startLogin(game);
        SDKActivity screen = nextScreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        pressLogin(screen, "alice", "pw123456");
        assertTrue(await(() -> events.contains("login:alice")));
        // Once logged in, startLogin opens nothing and adds no event.
        AccountHelper.getInstance().startLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList("initFailed:2003", "init", "login:alice"), events);
    }
}
