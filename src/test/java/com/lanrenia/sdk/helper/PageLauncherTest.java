/*
 * Exercises PageLauncher's two entry points. openUserAgreement loads a fixed agreement url in the
 * web page, and openFragment opens the given fragment's screen. A null context falls back to the
 * session's context, so an intent is still started; a null fragment class starts nothing.
 */
package com.lanrenia.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.ui.LoginFragment;

import org.junit.Test;

public class PageLauncherTest extends SdkTestCase {

    @Test
    public void openUserAgreementAndOpenFragmentShowTheirScreens() {
        initSdk();
        PageLauncher.openUserAgreement(game);
        WebView web = view(nextScreen(), "sdk7477_web_view");
        assertEquals("http://www.vendor.example/Usersafe/user_yhxy", shadowOf(web).getLastLoadedUrl());

        PageLauncher.openFragment(game, LoginFragment.class);
        assertNotNull(view(nextScreen(), "sdk7477_login_account_account"));
        // with no context the session's context opens it
        PageLauncher.openFragment(null, LoginFragment.class);
        assertEquals("LoginFragment", nextIntent().getStringExtra("KEY_FRAGMENT_TAG"));
        PageLauncher.openFragment(game, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
