package com.lanrenia.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrenia.sdk.SdkTestCase;
import com.lanrenia.sdk.net.bean.LoginNetResult;
import com.lanrenia.sdk.stub.PlatformServer;

import org.junit.Test;

public class ServerApiTest extends SdkTestCase {

    @Test
    public void replyBecomesABeanOrAnApiExceptionWithTheServersCode() {
        initSdk();
        PlatformServer.User user = server.addUser("player1", "secret1");
        final Object[] got = new Object[2];
        ServerApi.getInstance().loginByAccount(game, "player1", "secret1", callback(got, 0));
        ServerApi.getInstance().loginByAccount(game, "player1", "wrong", callback(got, 1));
        assertTrue(await(() -> got[0] != null && got[1] != null));
        LoginNetResult result = (LoginNetResult) got[0];
        assertEquals(user.auth, result.getAuth());
        assertEquals(user.uid, result.getTcpuid());
        assertEquals(PlatformServer.ERR_PASSWORD, ((ApiException) got[1]).getCode());
    }

    private static ResultCallback<LoginNetResult> callback(final Object[] got, final int i) {
        return new ResultCallback<LoginNetResult>() {
            @Override public void onSuccess(LoginNetResult data) { got[i] = data; }
            @Override public void onError(ApiException e) { got[i] = e; }
        };
    }
}
