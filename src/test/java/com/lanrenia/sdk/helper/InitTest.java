/*
 * Checks that init loads the switches, shows the launch bulletin and reports init only after that
 * bulletin is closed. float_ball is off on the server so the test can see the switches reach
 * SessionManager's status. Exactly one /app/init request is expected.
 */
package com.lanrenia.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.SDKActivity;

import org.junit.Test;

public class InitTest extends SdkTestCase {

    @Test
    public void initLoadsSwitchesShowsTheBulletinThenReportsSuccess() {
        server.switches.put("float_ball", "off");
        SdkInitializer.getInstance().init(game, params());
        SDKActivity launch = nextScreen();
        assertTrue(await(() -> launch.findViewById(com.lanrenia.sdk.util.ResUtil.getId("sdk7477_bulletin_text")) != null));
        assertFalse(events.contains("init"));
        assertTrue(await(() -> !SessionManager.getInstance().getStatus().getFloat_ball()));
        view(launch, "sdk_7477_head_close").performClick();
        assertTrue(await(() -> events.contains("init")));
        assertTrue(SessionManager.getInstance().isInitialized());
        assertEquals(1, server.requests("/app/init").size());
    }
}
