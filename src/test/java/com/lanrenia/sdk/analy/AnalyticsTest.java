/*
 * Drives the SDK through init, login, logout, payment, role updates and exit against the test
 * PlatformServer. It checks which report paths each step hits, how many times, with which fields,
 * and that each request's signature is valid. It also checks that a failed report is stored in
 * preferences under its URL and sent again on later calls until the server accepts it.
 */
package com.lanrenia.sdk.analy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analytics.report.McvUrls;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.config.ServerConfig;
import com.lanrenia.sdk.core.data.CacheStore;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.stub.PlatformServer.Received;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.util.PrefsUtils;

import org.junit.Test;

import java.util.List;

public class AnalyticsTest extends SdkTestCase {

    /**
     * Logs in through the account form of the SDK login screen and waits for the login notifier to
     * report the name. It returns the uid the server gave the new user.
     */
    private String login(String name) {
        String uid = server.addUser(name, "pw123456").uid;
        AccountHelper.getInstance().startLogin(game);
        SDKActivity s = nextScreen();
        view(s, "sdk7477_login_bt_account").performClick();
        ((EditText) view(s, "sdk7477_login_account_account")).setText(name);
        ((EditText) view(s, "sdk7477_login_account_password")).setText("pw123456");
        view(s, "sdk7477_login_account_login").performClick();
        assertTrue(events.toString(), await(() -> events.contains("login:" + name)));
        return uid;
    }

    /**
     * Waits until at least count requests reach path, then requires exactly count, so a duplicate
     * report fails the test. It returns the count-th request (1-based) after checking its
     * signature.
     */
    private Received last(String path, int count) {
        assertTrue(path, await(() -> server.requests(path).size() >= count));
        List<Received> list = server.requests(path);
        assertEquals(list.toString(), count, list.size());
        Received r = list.get(count - 1);
        assertTrue(r.toString(), r.signOk);
        return r;
    }

    @Test
    public void initAndLoginSendSignedInstallAndLoginReports() {
        initSdk();
        String uid = login("ana01");
        Received install = last("/user/install", 1);
        Received login = last("/user/login", 1);
        assertEquals("main.example", install.host);
        assertEquals("1001", install.fields.get("gid"));
        // Install and login reports must carry the same device value.
        assertEquals(install.fields.get("device"), login.fields.get("device"));
        assertEquals(uid, login.fields.get("uid"));
        assertEquals("ana01", login.fields.get("username"));
        // the debug switch picks the test hosts although the config class is already loaded
        AnalyAgent.setDebug(true);
        // The finally block turns debug off even if an assertion fails, so later tests use the
        // normal hosts.
        try {
            assertEquals("http://testmain.example/", ServerConfig.getMainUrl());
            assertEquals("http://testapi.example/", ServerConfig.getOceanUrl());
        } finally {
            AnalyAgent.setDebug(false);
        }
    }

    @Test
    public void logoutPaymentRoleInfoAndExitReportsWithRoleInfoBatched() {
        CacheStore.clear();
        initSdk();
        String uid = login("ana02");
        // Restarting login logs the current user out, which sends the first logout report,
        // carrying the username.
        AccountHelper.getInstance().restartLogin(game);
        assertEquals("ana02", last("/user/logout", 1).fields.get("username"));

        OrderInfo order = new OrderInfo();
        order.setsPOrderID("SP1");
        order.setAmount(6);
        AnalysisHelper.getInstance().onPaymentSuccess(game, uid, "ana02", order, new GameRoleInfo(), false);
        Received pay = last("/pay/paylog", 1);
        assertEquals("SP1", pay.fields.get("orderid"));
        // The amount 6 is reported in decimal form, as "6.0".
        assertEquals("6.0", pay.fields.get("paymoney"));

        // After each update, AnalyAgent.getLevel reads one below the level just sent: 0 after
        // level 1, 2 after level 3. So the loop waits for level - 1.
        for (int level = 1; level <= 3; level++) {
            int expected = level - 1;
            AnalysisHelper.getInstance().onPlayerInfoChange(game, uid, "ana02", "s1", "r1", "hero", level, "0", new GameRoleInfo());
            assertTrue(await(() -> AnalyAgent.getLevel() == expected));
        }
        // Only one roleinfo report has been sent by now, carrying level 1; the updates for levels
        // 2 and 3 are held back.
        assertEquals("1", last("/user/roleinfo_v1", 1).fields.get("level"));
        // Exiting flushes the held role info as a second report with the latest level and server
        // id, and sends a second logout carrying the uid.
        AnalysisHelper.getInstance().onExitApp(game, uid, "ana02");
        Received flushed = last("/user/roleinfo_v1", 2);
        assertEquals("3", flushed.fields.get("level"));
        assertEquals("s1", flushed.fields.get("sid"));
        assertEquals(uid, last("/user/logout", 2).fields.get("uid"));
    }

    @Test
    public void aFailedReportIsKeptUnderItsUrlAndResentUntilAccepted() {
        initSdk();
        // The first login report gets one HTTP 500, so it is kept in preferences under its URL
        // key.
        server.failHttp("/user/login", 500, 1);
        AnalysisHelper.getInstance().onAccountLogin(game, "77", "ana03");
        assertTrue(await(() -> !PrefsUtils.getString(app, McvUrls.loginUrl, "").isEmpty()));

        // The server now answers once with code -103. Each onLogout causes the stored login report
        // to be sent again; the first resend is refused and stays stored.
        server.failCode("/user/login", -103, "busy", 1);
        AnalysisHelper.getInstance().onLogout("77", "ana03");
        last("/user/login", 2);
        AnalysisHelper.getInstance().onLogout("77", "ana03");
        // The third request is the resend that succeeds. It goes out as GET with the original uid,
        // and the stored entry is then cleared.
        Received resent = last("/user/login", 3);
        assertEquals("GET", resent.method);
        assertEquals("77", resent.fields.get("uid"));
        assertTrue(await(() -> PrefsUtils.getString(app, McvUrls.loginUrl, "").isEmpty()));
    }
}
