/*
 * Logs in a user while two user notices sit on the server and checks that each notice opens its
 * own bulletin screen. Tapping the image must load the notice's url in a web page. The second
 * notice is a copy of the first with a new title, and nav_publish is off before init. The
 * userNotice request must carry the logged-in user's auth.
 */
package com.lanrenia.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.stub.PlatformServer;
import com.lanrenia.sdk.ui.SDKActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class BulletinTest extends SdkTestCase {
    @Test
    public void userNoticesAfterLoginOpenOneScreenEachAndTheImageOpensTheirUrl() {
        server.switches.put("nav_publish", "off");
        // Points the first notice at the server's own /kefu path so the web load can be checked
        // against a known url.
        server.userNotices.get(0).put("url", server.url() + "/kefu");
        server.userNotices.add(new HashMap<>(server.userNotices.get(0)));
        server.userNotices.get(1).put("title", "second");
        PlatformServer.User user = server.addUser("player1", "secret1");
        initSdk();

        AccountHelper.getInstance().startLogin(game);
        SDKActivity login = nextScreen();
        ((EditText) view(login, "sdk7477_login_account_account")).setText("player1");
        ((EditText) view(login, "sdk7477_login_account_password")).setText("secret1");
        view(login, "sdk7477_login_account_login").performClick();
        assertTrue(await(() -> events.contains("login:player1")));

        SDKActivity first = nextScreen();
        SDKActivity second = nextScreen();
        assertEquals(user.auth, server.lastRequest("/operate/userNotice").fields.get("auth"));
        // Compared as sets, so the order in which the two screens open is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("用户公告", "second")), new HashSet<>(Arrays.asList(
                ((TextView) view(first, "sdk_7477_head_title")).getText().toString(),
                ((TextView) view(second, "sdk_7477_head_title")).getText().toString())));
        view(first, "sdk7477_bulletin_img").performClick();
        assertEquals(server.url() + "/kefu", shadowOf((android.webkit.WebView) view(nextScreen(), "sdk7477_web_view")).getLastLoadedUrl());
    }
}
