/*
 * The page type every SDK screen is known by: a support-library Fragment that can be pushed on
 * the SDKActivity page stack and can receive a result from a page it opened. PageFragment holds
 * the shared helpers; this type only declares the two hooks the stack and the result path call.
 */
package com.lanrenia.sdk.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class PageFragmentBase extends Fragment {

    /**
     * Whether the page may be dismissed by the user. The base answers false; the pages decide.
     */
    public boolean isCancelable() {
        return false;
    }

    /**
     * Receives what a page opened with startFragmentForResult passed to setFragmentResult.
     * requestCode is the one given when opening, resultCode the one the opened page set.
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
