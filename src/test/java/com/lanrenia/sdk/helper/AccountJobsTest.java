/*
 * Drives the SDK's account flows end to end under Robolectric: real-name binding at login, at pay
 * and from the anti-addiction timer, the first-password page, account switching and status
 * polling, and the anti-addiction prompts. Each test sets users and switches on the shared server,
 * then walks the screens by clicking views looked up by resource name. It checks the results in
 * three places: the events list, the user fields stored on the server, and SessionManager. The
 * helpers at the end fill the login, real-name and password forms, build activities from captured
 * intents and pump the main looper. restartTimer writes the private onlineSeconds field by
 * reflection so a timer tick happens at once.
 */
package com.lanrenia.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.helper.antiaddiction.AddictionManager;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.SDKActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Collections;

/** Jobs 6 (real-name), 7 (first password), 8 (switch account, logout) and 12 (anti-addiction). */
public class AccountJobsTest extends SdkTestCase {
    /**
     * A valid ID string used wherever a bind must succeed; the refused case passes "12345"
     * instead.
     */
    private static final String ADULT_ID = "110101199001011234";

    // ---- Job 6: real-name

    @Test
    public void realNameOnLoginBindsTheIdCardAndCompletesTheLogin() {
        // With login_fcm and default_idcard_fcm on, the page after login is the real-name form
        // with its close button hidden, and the login event is held until the bind succeeds.
        server.switches.put("login_fcm", "on");
        server.switches.put("default_idcard_fcm", "on");
        server.addUser("rn1", "pw1");
        SDKActivity login = loginScreen();
        logIn(login, "rn1", "pw1");
        SDKActivity page = nextScreen();
        assertEquals(View.GONE, view(page, "sdk_7477_head_close").getVisibility());
        assertFalse(events.contains("login:rn1"));
        bind(page, "张三", ADULT_ID);
        assertTrue(await(() -> events.contains("login:rn1")));
        assertEquals(ADULT_ID, server.user("rn1").idCard);
        assertTrue(SessionManager.getInstance().isLoggedIn() && SessionManager.getInstance().isRealNameVerified());
        // The bind completes the login, so both the login screen and the real-name page finish.
        assertTrue(login.isFinishing() && page.isFinishing());
        // the next session is a new flow: its login is checked again
        server.addUser("rn5", "pw5");
        // restartLogin opens a fresh login screen; the second user has no ID card, so the check
        // runs again and that login event is held as well.
        AccountHelper.getInstance().restartLogin(game);
        logIn(nextScreen(), "rn5", "pw5");
        assertEquals("RealNameFragment", nextIntent().getStringExtra("KEY_FRAGMENT_TAG"));
        assertFalse(events.contains("login:rn5"));
    }

    @Test
    public void aRefusedIdCardKeepsThePageAndClosingItLogsInWithoutBinding() {
        server.switches.put("login_fcm", "on");
        server.addUser("rn2", "pw2");
        logIn(loginScreen(), "rn2", "pw2");
        SDKActivity page = nextScreen();
        // "12345" is refused: the server sees exactly one bindIdcard request, the page stays open,
        // and here (default_idcard_fcm not set) its close button is shown.
        bind(page, "张三", "12345");
        assertTrue(await(() -> server.requests("/modify/bindIdcard").size() == 1));
        // Lets the refused response be handled before asserting that the page did not finish.
        idle();
        assertFalse(page.isFinishing() || events.contains("login:rn2"));
        assertTrue(view(page, "sdk_7477_head_close").isShown());
        // Closing the page still completes the login, and the user's ID card on the server stays
        // empty.
        view(page, "sdk_7477_head_close").performClick();
        assertTrue(await(() -> events.contains("login:rn2")));
        assertEquals("", server.user("rn2").idCard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void realNameAskedByPayStartsThePaymentAgain() {
        server.switches.put("pay_fcm", "on");
        server.addUser("rn3", "pw3");
        logIn(loginScreen(), "rn3", "pw3");
        // With only pay_fcm on, login completes normally; the real-name check is made at pay time.
        assertTrue(await(() -> events.contains("login:rn3")));
        OrderInfo order = new OrderInfo();
        order.setcPOrderID("cp-1");
        order.setAmount(6);
        PayLauncher.getInstance().pay(game, new GameRoleInfo(), order);
        SDKActivity page = nextScreen();
        bind(page, "张三", ADULT_ID);
        // After the bind, the pay screen is launched again with the same order in ARG_ORDERINFO.
        Intent pay = nextIntent();
        assertEquals("PayFragment", pay.getStringExtra("KEY_FRAGMENT_TAG"));
        assertEquals("cp-1", ((OrderInfo) pay.getSerializableExtra("ARG_ORDERINFO")).getcPOrderID());
        assertEquals(ADULT_ID, server.user("rn3").idCard);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theAntiAddictionCheckOpensRealNameFromTheAppContextWithoutASecondLogin() {
        server.addUser("rn4", "pw4");
        SDKActivity login = loginScreen();
        // login_fcm is switched on only after the login screen opened; the await also waits for
        // SessionManager's status to show the switch on.
        server.switches.put("login_fcm", "on");
        logIn(login, "rn4", "pw4");
        assertTrue(await(() -> events.contains("login:rn4") && SessionManager.getInstance().getStatus().getLogin_fcm()));
        // Hour 23 and a restart at 0 make the next tick run the anti-addiction check, which opens
        // the real-name page with FLAG_ACTIVITY_NEW_TASK instead of a login screen.
        setLocalHour(23);
        restartTimer(0);
        Intent i = nextIntent();
        assertEquals("RealNameFragment", i.getStringExtra("KEY_FRAGMENT_TAG"));
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        SDKActivity page = build(i);
        bind(page, "张三", ADULT_ID);
        assertTrue(await(page::isFinishing));
        // Exactly one login event: binding from this path must not fire the login callback again.
        assertEquals(1, Collections.frequency(events, "login:rn4"));
    }

    @Test
    public void aMinorsLoginGetsOnlyTheTeenagerNotice() {
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        // addUser returns the user record, so its idCard is set inline; the string carries the
        // year ten years before the current one, which the test expects to mark a minor.
        server.addUser("kid", "pw5").idCard = "110101" + (year - 10) + "01011234";
        logIn(loginScreen(), "kid", "pw5");
        Intent i = nextIntent();
        // A minor gets the teenager page with its exit button shown, and no login event.
        assertEquals("TeenagerFragmet", i.getStringExtra("KEY_FRAGMENT_TAG"));
        assertTrue(view(build(i), "sdk7477_teenager_exit").isShown());
        assertFalse(events.contains("login:kid"));
    }

    // ---- Job 7: first password

    @Test
    public void aPhoneLoginWithNoPasswordSetsOneOnTheFirstPasswordPage() {
        SDKActivity login = loginScreen();
        // Switches the login form to phone mode; the send button asks the server for an SMS code,
        // which the test then reads back from server.lastSmsCode.
        view(login, "sdk7477_login_bt_phone").performClick();
        ((EditText) view(login, "sdk7477_login_phone_phone")).setText("13800000001");
        view(login, "sdk7477_login_phone_send").performClick();
        assertTrue(await(() -> server.lastSmsCode != null));
        ((EditText) view(login, "sdk7477_login_phone_code")).setText(server.lastSmsCode);
        view(login, "sdk7477_login_phone_login").performClick();
        SDKActivity page = nextScreen();
        // Phone login reports the login at once, before the password page that this new phone
        // account is shown.
        assertTrue(events.contains("login:13800000001"));
        setPassword(page, "newpw1", "newpw1");
        assertTrue(await(page::isFinishing));
        assertEquals("newpw1", server.user("13800000001").password);
        // The session's user info now records that a password is set.
        assertTrue(SessionManager.getInstance().getUserInfo().ifSetPwd());
    }

    @Test
    public void aMismatchedRepeatLeavesTheAccountWithoutPassword() {
        // An empty password makes this account land on the first-password page after login.
        server.addUser("nopw", "");
        logIn(loginScreen(), "nopw", "");
        SDKActivity page = nextScreen();
        setPassword(page, "abc123", "abc124");
        // The mismatched pair still reaches the server once; afterwards no password is stored on
        // the server or in the session.
        assertTrue(await(() -> server.requests("/modify/setPwd").size() == 1));
        idle();
        assertFalse(page.isFinishing() || SessionManager.getInstance().getUserInfo().ifSetPwd());
        assertEquals("", server.user("nopw").password);
    }

    // ---- Job 8: switch account and logout

    @Test
    public void restartLoginClearsTheSessionAndLogsInAnotherAccount() {
        server.addUser("sw1", "pw1");
        server.addUser("sw2", "pw2");
        logIn(loginScreen(), "sw1", "pw1");
        assertTrue(await(() -> events.contains("login:sw1")));
        // restartLogin clears the session before returning, as the next assertion checks, and
        // opens a new login screen.
        AccountHelper.getInstance().restartLogin(game);
        assertFalse(SessionManager.getInstance().isLoggedIn());
        logIn(nextScreen(), "sw2", "pw2");
        assertTrue(await(() -> events.contains("login:sw2")));
        assertEquals("sw2", SessionManager.getInstance().getUsername());
        // The new account's auth replaces the old one in the session.
        assertEquals(server.user("sw2").auth, SessionManager.getInstance().getAuth());
    }

    @Test
    public void pollingLogsOutAClosedAccountButNotOnAFailedPoll() {
        server.addUser("so1", "pw1");
        // Makes a userStatus poll fail with HTTP 500; that failed poll must not log the user out.
        server.failHttp("/user/userStatus", 500, 1);
        logIn(loginScreen(), "so1", "pw1");
        assertTrue(await(() -> events.contains("login:so1") && server.requests("/user/userStatus").size() == 1));
        idle();
        assertFalse(events.contains("logout"));
        // Status "0" makes the next poll report the account closed, which fires logout and clears
        // the session.
        server.userStatus = "0";
        SessionMonitor.getInstance().startPolling();
        assertTrue(await(() -> events.contains("logout")));
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }

    // ---- Job 12: anti-addiction

    @Test
    public void atNightThePromptOpensAndItsRealNameButtonBindsTheIdCard() {
        server.addUser("aa1", "pw1");
        // At hour 23 login still completes, and then the prompt opens in TYPE_IMPOSE mode without
        // a cancel button.
        setLocalHour(23);
        logIn(loginScreen(), "aa1", "pw1");
        Intent i = nextIntent();
        assertTrue(events.contains("login:aa1"));
        assertEquals("AASFragment", i.getStringExtra("KEY_FRAGMENT_TAG"));
        assertEquals("TYPE_IMPOSE", i.getStringExtra("ASS_TYPE"));
        SDKActivity prompt = build(i);
        assertEquals(View.GONE, view(prompt, "result_cancel").getVisibility());
        // The prompt's real-name button swaps in the real-name form inside the same activity;
        // after a good bind that form is gone and the prompt's button shows again.
        view(prompt, "result_real_name").performClick();
        idle();
        bind(prompt, "张三", ADULT_ID);
        assertTrue(await(() -> view(prompt, "sdk7477_real_name_submit") == null));
        assertEquals(ADULT_ID, server.user("aa1").idCard);
        assertTrue(view(prompt, "result_real_name").isShown());
    }

    @Test
    public void ninetyMinutesOpenTheExitPromptButAnExemptAdultIsNotPromptedAtNight() throws Exception {
        server.addUser("aa2", "pw2");
        logIn(loginScreen(), "aa2", "pw2");
        // Right after login the online time reads 30; restarting at 90*60-30 = 5370 lets the next
        // tick add 30 (as the later restart at 0 reading 30 shows), bringing it to 5400 seconds,
        // ninety minutes.
        assertTrue(await(() -> events.contains("login:aa2") && SessionManager.getInstance().getOnlineTime(app) == 30));
        restartTimer(90 * 60 - 30);
        Intent i = nextIntent();
        assertEquals("TYPE_EXIT", i.getStringExtra("ASS_TYPE"));
        SDKActivity prompt = build(i);
        assertEquals("未成年每日累计游戏时长已达上限，请下线休息", ((TextView) view(prompt, "tip")).getText().toString());
        assertEquals(View.GONE, view(prompt, "result_cancel").getVisibility());

        // With an adult ID and a fresh login, a tick at hour 23 still counts time but starts no
        // activity.
        server.user("aa2").idCard = ADULT_ID;
        AccountHelper.getInstance().restartLogin(game);
        logIn(nextScreen(), "aa2", "pw2");
        // Waits for a second login event, since the first one is still in the list.
        assertTrue(await(() -> events.lastIndexOf("login:aa2") > events.indexOf("login:aa2")));
        setLocalHour(23);
        restartTimer(0);
        assertTrue(await(() -> SessionManager.getInstance().getOnlineTime(app) == 30));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theWarningPromptCancelReturnsToTheGame() {
        // Built directly with no ASS_TYPE extra; in that case the cancel button is shown and
        // finishes the activity.
        SDKActivity prompt = build(new Intent(app, SDKActivity.class).putExtra("KEY_FRAGMENT_TAG", "AASFragment"));
        view(prompt, "result_cancel").performClick();
        assertTrue(prompt.isFinishing());
    }

    // ---- helpers

    /** Restarts the online timer at the given count (its count is private) so that it ticks now. */
    private void restartTimer(long seconds) {
        AddictionManager m = AddictionManager.getInstance();
        // Pausing first means no running tick changes the count after the write, and start then
        // ticks from the written value.
        m.pauseOnlineTimer(app);
        try {
            Field f = AddictionManager.class.getDeclaredField("onlineSeconds");
            f.setAccessible(true);
            f.setLong(m, seconds);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        m.startOnlineTimer(app);
    }

    /**
     * Initialises the SDK, starts login and returns the login screen's activity.
     */
    private SDKActivity loginScreen() {
        initSdk();
        AccountHelper.getInstance().startLogin(game);
        return nextScreen();
    }

    private void logIn(SDKActivity s, String user, String password) {
        ((EditText) view(s, "sdk7477_login_account_account")).setText(user);
        ((EditText) view(s, "sdk7477_login_account_password")).setText(password);
        view(s, "sdk7477_login_account_login").performClick();
    }

    private void bind(SDKActivity s, String name, String idCard) {
        ((EditText) view(s, "sdk7477_real_name_name")).setText(name);
        ((EditText) view(s, "sdk7477_real_name_idcard")).setText(idCard);
        view(s, "sdk7477_real_name_submit").performClick();
    }

    private void setPassword(SDKActivity s, String password, String repeat) {
        ((EditText) view(s, "sdk7477_set_password_password")).setText(password);
        ((EditText) view(s, "sdk7477_set_password_repassword")).setText(repeat);
        view(s, "sdk7477_set_password_submit").performClick();
    }

    private SDKActivity build(Intent i) {
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // work it posted.
        SDKActivity a = Robolectric.buildActivity(SDKActivity.class, i).setup().get();
        idle();
        return a;
    }

    /** Lets callbacks already under way reach the main thread. */
    private void idle() {
        // Ten rounds of idle plus a 20 ms sleep give background responses about 200 ms to post
        // back; the final idle runs whatever the last sleep let in.
        for (int n = 0; n < 10; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
