/*
 * Drives ServerApi against the stub PlatformServer and checks Md5Utils under concurrency. One test
 * sends a right and a wrong account login and waits until both callbacks have filled a shared
 * array. The other hashes a fixed text many times on each of two threads and compares every result
 * to that text's expected digest.
 */
package com.lanrenia.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.digest.Md5Utils;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.stub.PlatformServer;

import org.junit.Test;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ServerApiTest extends SdkTestCase {

    @Test
    public void replyBecomesABeanOrAnApiExceptionWithTheServersCode() {
        initSdk();
        PlatformServer.User user = server.addUser("player1", "secret1");
        // Slot 0 gets the good login's outcome and slot 1 the bad one's. Each slot stays null
        // until its callback runs.
        final Object[] got = new Object[2];
        ServerApi.getInstance().loginByAccount(game, "player1", "secret1", callback(got, 0));
        ServerApi.getInstance().loginByAccount(game, "player1", "wrong", callback(got, 1));
        // Both logins are asynchronous and may finish in either order, so this polls until both
        // slots are set before casting them.
        assertTrue(await(() -> got[0] != null && got[1] != null));
        LoginNetResult result = (LoginNetResult) got[0];
        assertEquals(user.auth, result.getAuth());
        assertEquals(user.uid, result.getTcpuid());
        // The cast fails the test if the wrong-password login reached onSuccess instead of
        // onError.
        assertEquals(PlatformServer.ERR_PASSWORD, ((ApiException) got[1]).getCode());
    }

    @Test
    public void digestsStayRightWhenTwoThreadsSignAtOnce() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(2);
        try {
            Future<Boolean> a = pool.submit(() -> digests("a", "0cc175b9c0f1b6a831c399e269772661"));
            Future<Boolean> b = pool.submit(() -> digests("b", "92eb5ffee6ae2fec3ad71c777531578f"));
            assertTrue(a.get());
            assertTrue(b.get());
        } finally {
            pool.shutdown();
        }
    }

    private static boolean digests(String text, String md5) {
        // 20 000 rounds widen the window in which the two threads overlap, and the first mismatch
        // returns false at once.
        for (int i = 0; i < 20_000; i++) {
            if (!md5.equals(Md5Utils.md5(text))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whichever outcome arrives is stored in got[i], so the caller tells success from error by the
     * element's type.
     */
    private static ResultCallback<LoginNetResult> callback(final Object[] got, final int i) {
        return new ResultCallback<LoginNetResult>() {
            @Override public void onSuccess(LoginNetResult data) { got[i] = data; }
            @Override public void onError(ApiException e) { got[i] = e; }
        };
    }
}
