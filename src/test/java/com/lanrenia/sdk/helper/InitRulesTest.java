/*
 * Covers init's argument checks and the emulator gate. refused() calls init and expects an
 * SdkException with the given code. It also requires that the only recorded event is initFailed
 * with that code, so each bad input both throws and reaches the callback. The emulator test sets
 * an emulator fingerprint; the server's deviceStatus then decides whether init goes on or shows a
 * block dialog.
 */
package com.lanrenia.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.lanrenia.sdk.SdkException;
import com.lanrenia.sdk.SdkException.ErrorCode;
import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.ui.ContactUsDialog;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.ui.EmulatorBlockDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

public class InitRulesTest extends SdkTestCase {

    @Test
    public void badParamsReachOnFailedAndThrow() {
        refused(null, params(), ErrorCode.INIT_CONTEXT_BE_NULL);
        refused(game, null, ErrorCode.INIT_PARAMS_BE_NULL);
        // An empty KS app name gives the general params error; a space in the tg key has its own
        // code.
        InitParams blank = params();
        blank.setKSAppName("");
        refused(game, blank, ErrorCode.INIT_PARAMS_ERROR);
        InitParams spaced = params();
        spaced.setTgKey("tg key");
        refused(game, spaced, ErrorCode.INIT_PARAMS_TGKEY_ERROR);
        // After all four refusals no screen has opened and no app id was saved to prefs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("", PrefsHelper.getString(app, "7477_appid", ""));
    }

    @Test
    public void emulatorInitGoesOnOnlyWhenTheDeviceIsWhiteListed() {
        // With this fingerprint init calls deivceInit, and the first init goes through under the
        // server's default device status.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        initSdk();
        assertEquals(1, server.requests("/app/deivceInit").size());

        events.clear();
        // deviceStatus "0" refuses the device: init still opens its launch screen, then shows the
        // block dialog and never reports init.
        server.deviceStatus = "0";
        SdkInitializer.getInstance().init(game, params());
        nextScreen();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof EmulatorBlockDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(2, server.requests("/app/deivceInit").size());
        assertFalse(events.contains("init"));
        // The dialog's contact link replaces it with the contact dialog.
        ShadowDialog.getLatestDialog().findViewById(ResUtil.getId("tv_contact_us")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ContactUsDialog);
    }

    private void refused(Context context, InitParams p, ErrorCode code) {
        // Cleared so the event assertion sees only this call.
        events.clear();
        try {
            SdkInitializer.getInstance().init(context, p);
            fail("no SdkException for " + code);
        } catch (SdkException e) {
            assertEquals(code.getCode(), e.getErrorCode());
        }
        assertEquals("[initFailed:" + code.getCode() + "]", events.toString());
    }
}
