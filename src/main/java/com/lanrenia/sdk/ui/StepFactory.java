/*
 * Builds the step LoginFragment shows after a registration: the LoginResult of the new account
 * (username = the account typed on the register page), which LoginFragment.showNextStep hands to
 * AccountHelper.onLoginSuccess. The password is not part of the login result.
 */
package com.lanrenia.sdk.ui;

import com.lanrenia.sdk.api.bean.LoginResult;

public class StepFactory {

    public static LoginResult createStep(String account, String password, String auth, String uid) {
        LoginResult result = new LoginResult();
        result.setUsername(account);
        result.setAuth(auth);
        result.setUid(uid);
        return result;
    }
}
