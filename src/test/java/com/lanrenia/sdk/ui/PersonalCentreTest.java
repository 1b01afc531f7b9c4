/*
 * Runs the personal centre under Robolectric against the stub PlatformServer: logging in from the
 * float ball, then the gift, notice, pay-record and customer-service pages. Each test checks what
 * a page shows and which requests it sends. Most tests start from centre(), which initialises the
 * SDK, logs player1 in and opens PersonalCenterFragment. The helpers find pages by class through
 * nested fragment managers, views by resource name through ResUtil, and the float ball among the
 * shadow window manager's views. Asynchronous loads are waited for with await rather than assumed
 * to be finished.
 */
package com.lanrenia.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.FloatBallHelper;
import com.lanrenia.sdk.helper.NoticeManager;
import com.lanrenia.sdk.helper.PageLauncher;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.stub.PlatformServer;
import com.lanrenia.sdk.ui.gift.CardListFragment;
import com.lanrenia.sdk.ui.gift.NormalCardFragment;
import com.lanrenia.sdk.ui.gift.VipCardFragment;
import com.lanrenia.sdk.ui.payrecord.FailedRecordFragment;
import com.lanrenia.sdk.ui.payrecord.SuccessRecordFragment;
import com.lanrenia.sdk.ui.support.DeviceInfoFragment;
import com.lanrenia.sdk.ui.support.KefuFragment;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.widget.FloatBall;
import com.lanrenia.sdk.widget.LoadListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCentreTest extends SdkTestCase {

    @Test
    public void floatBallTapOpensLoginWhenLoggedOutThenThePersonalCentre() throws Exception {
        // Switches are put on the stub server before initSdk, so the init reply already carries
        // them; here the customer-service entry is off and must be GONE.
        server.switches.put("nav_kefu", "off");
        initSdk();
        FloatBallHelper.getInstance().attachFloatBall(game);
        FloatBall ball = ball();
        // With no session, the first tap must open the login page; the second tap, after logIn,
        // must open the personal centre.
        SDKActivity login = tap(ball);
        assertNotNull(page(login, LoginFragment.class));
        logIn(login);
        SDKActivity home = tap(ball);
        assertNotNull(page(home, PersonalCenterFragment.class));
        assertEquals(View.VISIBLE, view(home, "sdk7477_home_gift").getVisibility());
        assertEquals(View.GONE, view(home, "sdk7477_home_kefu").getVisibility());
        WebView account = view(open(home, "sdk7477_home_account"), "sdk7477_web_view");
        assertTrue(shadowOf(account).getLastLoadedUrl().endsWith("/Openapi/ModifyPwd/index"));
        // restartLogin must route back to the login fragment, as the started intent's fragment tag
        // shows.
        AccountHelper.getInstance().restartLogin(game);
        assertEquals("LoginFragment", nextIntent().getStringExtra("KEY_FRAGMENT_TAG"));
    }

    @Test
    public void floatBallFollowsItsSwitchAndOffersAutoLoginWhenSaved() throws Exception {
        // With float_ball off, attaching must add no FloatBall window, even after a second of
        // main-looper time.
        server.switches.put("float_ball", "off");
        initSdk();
        FloatBallHelper.getInstance().attachFloatBall(game);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(find(windows().getViews()));
        // Turning the switch on in the session and saving IS_AUTO_LOGIN makes the next attach add
        // the ball, and a tap then routes to auto-login rather than to the login form.
        SessionManager.getInstance().getStatus().setFloat_ball("on");
        PrefsHelper.putBoolean(app, "IS_AUTO_LOGIN", true);
        FloatBallHelper.getInstance().attachFloatBall(game);
        // Waits past the 500 ms window in which taps on the ball are ignored, as tap() does.
        Thread.sleep(510);
        ball().getChildAt(0).performClick();
        assertEquals("AutoLoginFragment", nextIntent().getStringExtra("KEY_FRAGMENT_TAG"));
    }

    @Test
    public void giftBagClaimsANormalCardShowsItsCodeAndListsItClaimed() {
        SDKActivity gift = open(centre(), "sdk7477_home_gift");
        ListView normal = list(page(gift, NormalCardFragment.class));
        // The stub serves two normal cards. Claiming row 1 makes the server record the claim under
        // player1's uid, with a generated card number.
        assertTrue(await(() -> normal.getChildCount() == 2));
        action(normal, 1).performClick();
        String uid = server.user("player1").uid;
        assertTrue(await(() -> dialogView("sdk7477_dialog_card_code") != null));
        String code = (String) server.claimedCards.get(uid).get(0).get("card_num");
        assertEquals("102", server.claimedCards.get(uid).get(0).get("card_id"));
        // The dialog must show the code the server generated, and the claimed-card list must later
        // show that code as its only row.
        assertEquals(code, text(dialogView("sdk7477_dialog_card_code")));
        view(gift, "sdk7477_gift_gift_log").performClick();
        ListView claimed = list(page(gift, CardListFragment.class));
        assertTrue(await(() -> claimed.getChildCount() == 1));
        assertEquals(code, action(claimed, 0).getText().toString());
    }

    @Test
    public void vipCardIsClaimedOnlyWhileUnclaimed() {
        // Adds a copy of the first VIP card with id 202 and status 1, so the list has one
        // unclaimed row and one claimed row.
        Map<String, Object> claimed = new HashMap<>(server.vipCards.get(0));
        claimed.put("card_id", "202");
        claimed.put("status", 1);
        server.vipCards.add(claimed);
        SDKActivity gift = open(centre(), "sdk7477_home_gift");
        view(gift, "sdk7477_gift_gift_vip").performClick();
        ListView vip = list(page(gift, VipCardFragment.class));
        assertTrue(await(() -> vip.getChildCount() == 2));
        // The claimed row shows the claimed label, and tapping it only toasts; the count of 0
        // shows that no /card/getCardVip request was sent.
        assertEquals("已领取", text(action(vip, 1)));
        action(vip, 1).performClick();
        assertTrue(await(() -> "已领取过".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.requests("/card/getCardVip").size());
        action(vip, 0).performClick();
        assertTrue(await(() -> dialogView("sdk7477_dialog_card_code") != null));
        // Tapping the unclaimed row sends the claim with the first card's id, 201.
        assertEquals("201", server.lastRequest("/card/getCardVip").fields.get("card_id"));
    }

    @Test
    public void noticeTappedShowsItsDetailAndStaysMarkedRead() {
        // Every message starts unread. The second one gets msg_id 2 so the two rows can be told
        // apart.
        for (Map<String, Object> m : server.messages) {
            m.put("has_read", "0");
        }
        server.messages.get(1).put("msg_id", "2");
        SDKActivity home = centre();
        ListView list = view(open(home, "sdk7477_home_notice"), "sdk7477_list_view");
        assertTrue(await(() -> list.getChildCount() == 2));
        assertEquals(View.VISIBLE, dot(list, 0));
        // Tapping row 0 requests its detail by msg_id and opens the dialog. It must hide only that
        // row's unread dot, leaving row 1's visible.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(await(() -> dialogView("sdk7477_dialog_notice_title") != null));
        assertEquals("系统消息", text(dialogView("sdk7477_dialog_notice_title")));
        assertEquals("21", server.lastRequest("/operate/messageDetail").fields.get("msg_id"));
        assertTrue(await(() -> dot(list, 0) == View.GONE));
        assertEquals(View.VISIBLE, dot(list, 1));
        // a fresh load, as after a restart, marks the stored read ids
        NoticeManager.getInstance().getBulletinList().clear();
        ListView reloaded = view(open(home, "sdk7477_home_notice"), "sdk7477_list_view");
        assertTrue(await(() -> reloaded.getChildCount() == 2));
        // A count of 2 shows that the second open fetched the list from the server again. Row 0
        // still comes back read.
        assertEquals(2, server.requests("/operate/messageList").size());
        assertEquals(View.GONE, dot(reloaded, 0));
        assertEquals(View.VISIBLE, dot(reloaded, 1));
    }

    @Test
    public void payRecordsPageOnAndListFailedOrders() {
        SDKActivity home = centre();
        // 46 orders for player1: PO0 to PO24 paid, PO25 to PO45 failed. The success list then
        // grows 10, 20, 25 over pages of 10, and the failed list grows 10, 20, 21.
        for (int i = 0; i < 46; i++) {
            PlatformServer.Order o = new PlatformServer.Order();
            o.orderId = "PO" + i;
            o.uid = server.user("player1").uid;
            o.goodsName = "gem";
            o.payMoney = 6;
            o.paid = i < 25;
            server.orders.add(o);
        }
        view(home, "sdk7477_home_pay_record").performClick();
        assertTrue(await(() -> page(home, SuccessRecordFragment.class) != null));
        LoadListView list = (LoadListView) list(page(home, SuccessRecordFragment.class));
        // Both conditions are needed: rows must be laid out, and the adapter's first page must
        // hold exactly 10 items.
        assertTrue(await(() -> list.getChildCount() > 0 && list.getCount() == 10));
        loadMore(list, 2, 20);
        loadMore(list, 3, 25);
        assertTrue(await(() -> list.getCount() == 25));
        // a rebuilt page lists from page 1 again and pages on from there
        LoadListView rebuilt = (LoadListView) list(rebuild(page(home, SuccessRecordFragment.class)));
        assertTrue(await(() -> rebuilt.getCount() == 10));
        loadMore(rebuilt, 2, 20);
        view(home, "failed").performClick();
        LoadListView failed = (LoadListView) list(page(home, FailedRecordFragment.class));
        assertTrue(await(() -> failed.getChildCount() > 0 && failed.getCount() == 10));
        // The failed list starts with PO25, the first unpaid order, labelled failed. Tapping it
        // must open the server's kefu web page.
        assertEquals("PO25", text(failed.getChildAt(0).findViewById(id("sdk7477_item_pay_record_order"))));
        assertEquals("失败", text(failed.getChildAt(0).findViewById(id("sdk7477_item_pay_record_state"))));
        failed.getChildAt(0).performClick();
        assertEquals(server.url() + "/kefu", nextIntent().getStringExtra("KEY_FRAGMENT_WEB_URL"));
        loadMore(failed, 2, 20);
        loadMore(failed, 3, 21);
        assertTrue(await(() -> failed.getCount() == 21));
        LoadListView failedRebuilt = (LoadListView) list(rebuild(page(home, FailedRecordFragment.class)));
        assertTrue(await(() -> failedRebuilt.getCount() == 10));
        loadMore(failedRebuilt, 2, 20);
    }

    @Test
    public void aLongPressOnTheQrCodeBeforeItIsShownSavesNothing() throws Exception {
        SDKActivity home = centre();
        // The QR image request is answered with 404 once, so KefuFragment never gets an image to
        // save.
        server.failHttp("/qrcode.png", 404, 1);
        view(home, "sdk7477_home_kefu").performClick();
        assertTrue(await(() -> page(home, KefuFragment.class) != null));
        // Waits until the server has seen that request, so the long-press comes after the load has
        // failed.
        assertTrue(server.await("/qrcode.png", 1, 10_000));
        ImageView qr = page(home, KefuFragment.class).getView().findViewById(id("sdk7477_kefu_qrcode"));
        int toasts = ShadowToast.shownToastCount();
        qr.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged toast count shows the long-press neither saved nor reported anything.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void customerServiceJoinsQqCopiesTheAccountSavesTheQrCodeAndShowsDeviceInfo() {
        SDKActivity home = centre();
        view(home, "sdk7477_home_kefu").performClick();
        assertTrue(await(() -> page(home, KefuFragment.class) != null));
        View kefu = page(home, KefuFragment.class).getView();
        TextView qq = kefu.findViewById(id("sdk7477_kefu_qq_group"));
        assertEquals("QQ群 7477001", text(qq));
        qq.performClick();
        // Tapping the group label must start an intent whose URL-encoded data ends with the group
        // key.
        assertTrue(nextIntent().getDataString().endsWith("k%3D7477001key"));
        kefu.findViewById(id("sdk7477_kefu_gzh")).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例公众号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ImageView qr = kefu.findViewById(id("sdk7477_kefu_qrcode"));
        // The long-press can save only once the QR bitmap has loaded, so this waits for a
        // BitmapDrawable first.
        assertTrue(await(() -> qr.getDrawable() instanceof BitmapDrawable));
        qr.performLongClick();
        assertTrue(await(() -> "二维码图片保存成功".equals(ShadowToast.getTextOfLatestToast())));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), app.getPackageName());
        // Exactly one image must land in the folder named after the package, under the public
        // pictures directory.
        assertEquals(1, dir.listFiles().length);
        // Ten taps on the version label open DeviceInfoFragment, which must show the app id and
        // the logged-in user name.
        for (int i = 0; i < 10; i++) {
            kefu.findViewById(id("version")).performClick();
        }
        assertTrue(await(() -> page(home, DeviceInfoFragment.class) != null));
        View info = page(home, DeviceInfoFragment.class).getView();
        assertEquals("1001", text(info.findViewById(id("tv_appid"))));
        assertEquals("player1", text(info.findViewById(id("tv_username"))));
    }

    /** Stops scrolling at the last row, as the player does, and waits for the page's rows to reach the adapter. */
    private void loadMore(LoadListView list, int number, int rows) {
        // Selects the last row, waits until it is actually visible, then sends the idle scroll
        // event straight to the list, which is meant to trigger the next page.
        list.setSelection(list.getCount() - 1);
        assertTrue(await(() -> list.getLastVisiblePosition() == list.getCount() - 1));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(await(() -> list.getAdapter().getCount() == rows));
        // Checks the page number sent in the last /userlog/paylog request; for example, the third
        // page of the 25 paid orders must send page 3.
        assertEquals("" + number, server.lastRequest("/userlog/paylog").fields.get("page"));
    }

    /** Destroys the page's view and builds it again, as when the screen is rebuilt. */
    private static Fragment rebuild(Fragment page) {
        // Detach then attach, each committed with commitNow, runs synchronously. The returned
        // fragment therefore already has a new view, whose list reloads from page 1.
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        return page;
    }

    /**
     * Opens the centre directly with PageLauncher once the login screen has been used; each call
     * registers player1 again through logIn.
     */
    private SDKActivity centre() {
        initSdk();
        AccountHelper.getInstance().startLogin(game);
        logIn(nextScreen());
        PageLauncher.openFragment(game, PersonalCenterFragment.class);
        return nextScreen();
    }

    private void logIn(SDKActivity login) {
        // Adds the user just before filling the form, so callers need no setup. Completion is
        // judged by the "login:player1" event from the game callback.
        server.addUser("player1", "pw123456");
        ((EditText) view(login, "sdk7477_login_account_account")).setText("player1");
        ((EditText) view(login, "sdk7477_login_account_password")).setText("pw123456");
        view(login, "sdk7477_login_account_login").performClick();
        assertTrue(await(() -> events.contains("login:player1")));
    }

    private SDKActivity open(SDKActivity home, String entry) {
        view(home, entry).performClick();
        return nextScreen();
    }

    private FloatBall ball() {
        // The ball is added asynchronously, so this waits until it appears among the window
        // manager's views.
        assertTrue(await(() -> find(windows().getViews()) != null));
        return find(windows().getViews());
    }

    private ShadowWindowManagerImpl windows() {
        return Shadow.extract(game.getWindowManager());
    }

    /**
     * Returns the first FloatBall among the views, or null when no ball is attached.
     */
    private static FloatBall find(List<View> views) {
        for (View v : views) {
            if (v instanceof FloatBall) {
                return (FloatBall) v;
            }
        }
        return null;
    }

    /** Taps the ball as the player does (taps closer than 500 ms apart are ignored) and builds the screen it opens. */
    private SDKActivity tap(FloatBall ball) throws InterruptedException {
        Thread.sleep(510);
        ball.getChildAt(0).performClick();
        return nextScreen();
    }

    private static <T extends Fragment> T page(FragmentActivity a, Class<T> c) {
        return find(a.getSupportFragmentManager().getFragments(), c);
    }

    private static <T extends Fragment> T find(List<Fragment> list, Class<T> c) {
        for (Fragment f : list) {
            // Searches depth-first: a fragment of the wanted class wins; otherwise its child
            // fragments are searched, so pages inside container fragments are found too.
            T t = c.isInstance(f) ? c.cast(f) : find(f.getChildFragmentManager().getFragments(), c);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static int id(String name) {
        return ResUtil.getId(name);
    }

    private static View dialogView(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts, so a dismissed one yields null and await keeps polling.
        return d == null || !d.isShowing() ? null : d.findViewById(id(name));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int dot(ListView list, int row) {
        // getChildAt counts only laid-out rows, so the row must be on screen for this to work.
        return list.getChildAt(row).findViewById(id("sdk7477_item_bulletin_unread")).getVisibility();
    }

    private static ListView list(Fragment page) {
        return page.getView().findViewById(id("sdk7477_list_view"));
    }

    private static TextView action(ListView list, int row) {
        return list.getChildAt(row).findViewById(id("sdk7477_item_card_action"));
    }
}
