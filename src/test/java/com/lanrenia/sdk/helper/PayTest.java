/*
 * Tests the pay flows against the server: third-party and coin payment through the cashier, the
 * signed web cashier, and resending saved H5 orders to /pay/pay_log_fix. setUp gives the shared
 * role and order fixed values and creates a user with an ID card, a pay password and 100 coins.
 * login() signs that user in through the account page, and openCashier() starts a payment and
 * expects the PayFragment screen. Saved H5 orders are read back through PayOrderDao.
 */
package com.lanrenia.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.db.PayOrderDao;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.storage.Storage;
import com.lanrenia.sdk.stub.PlatformServer;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.widget.PasswordEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends SdkTestCase {
    private final GameRoleInfo role = new GameRoleInfo();
    private final OrderInfo order = new OrderInfo();
    private PlatformServer.User user;

    @Before
    public void setUp() {
        role.setServerID("s1");
        order.setcPOrderID("cp-1");
        order.setProductName("60钻石");
        order.setProductID("p1");
        order.setAmount(6.0);
        user = server.addUser("payer", "pw123456");
        // The ID card keeps real-name from being asked; the last test clears it to force the
        // real-name page.
        user.idCard = "110101199001011234";
        user.secPwd = "123456";
        user.coin = 100;
    }

    /** Logs in through the account page as the user does. */
    private void login() {
        initSdk();
        AccountHelper.getInstance().startLogin(game);
        SDKActivity s = nextScreen();
        ((EditText) view(s, "sdk7477_login_account_account")).setText("payer");
        ((EditText) view(s, "sdk7477_login_account_password")).setText("pw123456");
        view(s, "sdk7477_login_account_login").performClick();
        assertTrue(await(() -> events.contains("login:payer")));
    }

    private SDKActivity openCashier() {
        PayLauncher.getInstance().pay(game, role, order);
        SDKActivity pay = nextScreen();
        assertEquals("PayFragment", pay.getIntent().getStringExtra("KEY_FRAGMENT_TAG"));
        return pay;
    }

    private List<PayH5OrderBean> rows() {
        return PayOrderDao.getInstance(app).queryAll();
    }

    @Test
    public void thirdPartyPayOpensItsPageAndRecordsTheH5Order() {
        login();
        SDKActivity pay = openCashier();
        assertEquals("金额：6.00元", ((TextView) view(pay, "sdk7477_pay_amount")).getText().toString());
        // Choosing the wechat way creates a server order and replaces the cashier with a web page
        // loading that order's pay url, with the server url as Referer.
        view(pay, "sdk7477_pay_way_wechat").performClick();
        SDKActivity page = nextScreen();
        assertTrue(pay.isFinishing());
        PlatformServer.Order o = server.orders.get(0);
        assertEquals("wechat", o.payType);
        assertEquals("cp-1", o.outOrderId);
        assertEquals(6.0, o.payMoney, 1e-9);
        WebView web = view(page, "sdk7477_web_view");
        assertEquals(o.payUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals(server.url(), shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
        List<PayH5OrderBean> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(o.orderId, rows.get(0).getOrderId());
        assertEquals(user.uid, rows.get(0).getUid());
        // The H5 order is saved locally with the money as the string "6.0", and the order itself
        // is kept in Storage under REPORT_THIRD.
        assertEquals("6.0", rows.get(0).getPayMoney());
        assertEquals("cp-1", ((OrderInfo) Storage.getObject("REPORT_THIRD")).getcPOrderID());
    }

    @Test
    public void coinPayNeedsTheRightPayPasswordWhichTheResetPageChanges() throws Exception {
        login();
        SDKActivity pay = openCashier();
        view(pay, "sdk7477_pay_way_coin").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PasswordEditText code = view(pay, "sdk7477_frag_pay_code_code");
        // Six digits submit the code; a wrong one shows the error tip and sends no payment
        // request.
        code.setText("654321");
        TextView tip = view(pay, "sdk7477_frag_pay_code_error_tip");
        assertTrue(await(() -> tip.getVisibility() == View.VISIBLE));
        assertEquals("支付密码错误", tip.getText().toString());
        assertTrue(server.requests("/pay/payPlatformGame").isEmpty());

        view(pay, "sdk7477_frag_pay_code_forget").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) view(pay, "sdk7477_frag_pay_code_forget_pay_code_first")).setText("123456");
        ((EditText) view(pay, "sdk7477_frag_pay_code_forget_pay_code_second")).setText("246810");
        // The reset page takes the current pay password and a new one; the server stores the new
        // one and a toast confirms it.
        view(pay, "sdk7477_frag_pay_code_forget_update_pwd").performClick();
        assertTrue(await(() -> "246810".equals(user.secPwd) && "修改成功".equals(ShadowToast.getTextOfLatestToast())));

        code.setText("246810");
        assertTrue(await(pay::isFinishing));
        // The 6.0 order is paid from 100 coins, leaving 94.
        assertEquals(94.0, user.coin, 1e-9);
        assertEquals("coin", server.orders.get(0).payType);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After success a paylog report must name the same order id.
        assertTrue(server.await("/pay/paylog", 1, 10_000));
        assertEquals(server.orders.get(0).orderId, server.lastRequest("/pay/paylog").fields.get("orderid"));
    }

    @Test
    public void webCashierOpensTheSignedPayUrlAlsoFromTheApplicationContext() {
        // pay_type on makes pay open the web cashier instead of PayFragment.
        server.switches.put("pay_type", "on");
        login();
        PayLauncher.getInstance().pay(game, role, order);
        SDKActivity web = nextScreen();
        assertEquals("WebFragment", web.getIntent().getStringExtra("KEY_FRAGMENT_TAG"));
        Uri url = Uri.parse(shadowOf((WebView) view(web, "sdk7477_web_view")).getLastLoadedUrl());
        // Rebuilds scheme, authority and path so the base url is compared without the query.
        assertEquals(server.url() + "/pay/wap", url.getScheme() + "://" + url.getEncodedAuthority() + url.getPath());
        Map<String, String> fields = new HashMap<>();
        for (String k : url.getQueryParameterNames()) {
            fields.put(k, url.getQueryParameter(k));
        }
        assertEquals(user.auth, fields.get("auth"));
        assertEquals("cp-1", fields.get("out_orderid"));
        assertEquals("6.0", fields.get("paymoney"));
        assertEquals("1001", fields.get("appid"));
        // sign is removed before recomputing, because it covers the other fields signed with the
        // app key.
        String sign = fields.remove("sign");
        assertEquals(PlatformServer.sign(fields, server.appKey), sign);

        // Started from the application context, the same page needs FLAG_ACTIVITY_NEW_TASK.
        PayLauncher.getInstance().pay(app, role, order);
        Intent fromApp = nextIntent();
        assertEquals("WebFragment", fromApp.getStringExtra("KEY_FRAGMENT_TAG"));
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void savedH5OrdersAreReportedSignedWithTheTgKeyAfterLogin() {
        // A row saved before login is resent after login with a valid sign and deleted once the
        // server takes it.
        PayOrderDao.getInstance(app).insert(new PayH5OrderBean(user.uid, "payer", "PO1", "6.0"));
        login();
        assertTrue(await(() -> rows().isEmpty()));
        PlatformServer.Received r = server.lastRequest("/pay/pay_log_fix");
        assertTrue(r.signOk);
        assertEquals("PO1", r.fields.get("orderid"));
        assertEquals("6.0", r.fields.get("paymoney"));
    }

    @Test
    public void failedReportsCountUpAndTheFourteenthTryDropsTheOrder() {
        PayH5OrderBean fresh = new PayH5OrderBean(user.uid, "payer", "PO1", "6.0");
        PayH5OrderBean last = new PayH5OrderBean(user.uid, "payer", "PO2", "6.0");
        // Times counts earlier failed reports: in the first pass the row at 0 fails to 1, the row
        // at 13 fails to 14 and is kept, and the row already at 14 is deleted without a request.
        last.setTimes(13);
        PayH5OrderBean spent = new PayH5OrderBean(user.uid, "payer", "PO3", "6.0");
        spent.setTimes(14);
        for (PayH5OrderBean b : new PayH5OrderBean[]{fresh, last, spent}) {
            PayOrderDao.getInstance(app).insert(b);
        }
        // Each pay_log_fix call in this test fails with HTTP 500.
        server.failHttp("/pay/pay_log_fix", 500, 0);
        login();
        assertTrue(await(() -> rows().size() == 2 && rows().get(0).getTimes() == 1 && rows().get(1).getTimes() == 14));
        assertEquals(2, server.requests("/pay/pay_log_fix").size());
        // A second pass run by hand deletes the row at 14 without a request and fails the row at 1
        // again to 2, so the request count goes from 2 to 3.
        new OrderResendTask(new OrderResendStarter(AccountHelper.getInstance(), app)).run();
        assertTrue(await(() -> rows().size() == 1 && rows().get(0).getTimes() == 2));
        assertEquals(3, server.requests("/pay/pay_log_fix").size());
    }

    @Test
    public void payNeedsALoginAndARealNameWhenPayFcmIsOn() {
        server.switches.put("pay_fcm", "on");
        user.idCard = "";
        // Without a login, pay opens nothing.
        PayLauncher.getInstance().pay(game, role, order);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        login();
        PayLauncher.getInstance().pay(game, role, order);
        Intent intent = nextIntent();
        assertEquals("RealNameFragment", intent.getStringExtra("KEY_FRAGMENT_TAG"));
        // The real-name page is told it comes from pay and carries the order in ORDER_INFO for the
        // payment to restart after binding.
        assertEquals("pay", intent.getStringExtra("type"));
        assertEquals("cp-1", ((OrderInfo) intent.getSerializableExtra("ORDER_INFO")).getcPOrderID());
    }
}
