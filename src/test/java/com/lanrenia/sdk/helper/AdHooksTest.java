/*
 * Checks that SDK lifecycle events reach the ad SDKs enabled by the saved channel, and that a
 * refused phone permission is not requested twice. Before each test, ChannelUtils' cached channel
 * is cleared by reflection, and the channel string is written to default preferences with the
 * installed version code. Each ad class's static CALLS list is emptied so the assertions see only
 * this test's calls. After each test the cache is cleared again, so the next test reads
 * preferences afresh.
 */
package com.lanrenia.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.preference.PreferenceManager;

import com.kwai.monitor.log.TurboAgent;
import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.util.ChannelUtils;
import com.qq.gdt.action.ActionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;

import toutiao.sdk.track.ToutiaoEvents;
import toutiao.sdk.track.ToutiaoSdk;

public class AdHooksTest extends SdkTestCase {

    @Before
    public void adChannel() throws Exception {
        // Without this the cached channel would hide the preference written next.
        resetChannelCache();
        // the channel a packed APK saves for its version code
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("yxchannel", "toutiao_kuaishou_gdt")
                .putInt("yxchannel_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode).commit();
        ToutiaoSdk.CALLS.clear();
        ToutiaoEvents.CALLS.clear();
        TurboAgent.CALLS.clear();
        ActionUtils.CALLS.clear();
    }

    @After
    public void resetChannelCache() throws Exception {
        Field f = ChannelUtils.class.getDeclaredField("channel");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Fails with the list's contents in the message when the expected call string never appears
     * within await's wait.
     */
    private void awaitCall(List<String> calls, String call) {
        assertTrue(call + " not in " + calls, await(() -> calls.contains(call)));
    }

    @Test
    public void initRegisterLoginPayAndRoleEventsReachTheAdSdksOfTheChannel() {
        initSdk();
        // Init passes the channel string and an app id to one ad SDK; another gets onAppActive and
        // its own app id.
        awaitCall(ToutiaoSdk.CALLS, "init(ToutiaoConfig{appId=tt1001, channel=toutiao_kuaishou_gdt, enabled=true})");
        assertTrue(TurboAgent.CALLS.toString(), TurboAgent.CALLS.contains("onAppActive()")
                && TurboAgent.CALLS.toString().contains("appId=ks1001"));

        AccountHelper.getInstance().startLogin(game);
        SDKActivity s = nextScreen();
        // Submits the register form without typing anything; loginResult is set once registration
        // logs the new account in.
        view(s, "sdk7477_login_bt_register").performClick();
        view(s, "sdk7477_login_account_register").performClick();
        assertTrue(events.toString(), await(() -> loginResult != null));
        awaitCall(ToutiaoEvents.CALLS, "reportRegister(account_register, true)");
        awaitCall(TurboAgent.CALLS, "onRegister()");
        awaitCall(ActionUtils.CALLS, "onRegister(account_register, true)");
        // The new account's uid becomes the ad user id.
        awaitCall(ToutiaoSdk.CALLS, "setUserUniqueId(" + loginResult.getUid() + ")");

        AnalysisHelper.getInstance().onAccountLogin(game, "9", "u");
        awaitCall(ToutiaoEvents.CALLS, "reportLogin(account_login, true)");
        awaitCall(ActionUtils.CALLS, "onLogin(account_login, true)");

        OrderInfo order = new OrderInfo();
        order.setProductName("gem");
        order.setProductID("p6");
        order.setAmount(6.5);
        AnalysisHelper.getInstance().onPaymentSuccess(game, "9", "u", order, new GameRoleInfo(), false);
        awaitCall(TurboAgent.CALLS, "onPay(6.5)");
        // The amount 6.5 appears here as 650, a factor of 100.
        awaitCall(ActionUtils.CALLS, "onPurchase(金币, 金币, , 1, 7477, CNY, 650, true)");
        // Only the start of the purchase call is matched.
        assertTrue(ToutiaoEvents.CALLS.toString(), await(() -> ToutiaoEvents.CALLS.toString().contains("reportPurchase(null, gem, p6, 1,")));

        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        // With current flag 1 this role change is reported as a created role, and level 3 is
        // passed on as an upgrade.
        role.setCurrentFlag(1);
        AnalysisHelper.getInstance().onPlayerInfoChange(game, "9", "u", "s1", "r1", "hero", 3, "0", role);
        awaitCall(ToutiaoEvents.CALLS, "reportRoleCreated(r1)");
        awaitCall(TurboAgent.CALLS, "onGameUpgradeRole(3)");
        awaitCall(ActionUtils.CALLS, "onUpdateLevel(3)");
    }

    @Test
    public void aRefusedPhonePermissionIsNotAskedForAgainOnTheNextResume() {
        initSdk();
        // The first resume asks for READ_PHONE_STATE, which the shadow app denies.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AnalysisHelper.getInstance().onResume(game);
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        // the refused dialog closes and the game resumes
        AnalysisHelper.getInstance().onResume(game);
        // assertSame shows the second resume made no new permission request.
        assertSame(asked, shadowOf(game).getLastRequestedPermission());
    }
}
