/*
 * Contract SupportFragmentDelegate requires of its fragment: a dispatcher that receives the
 * fragment's content view once it is created.
 */
package com.lanrenia.sdk.ui.base;

import android.view.View;

public interface SupportHost {

    ViewDispatcher getViewDispatcher();

    interface ViewDispatcher {
        void dispatch(View view);
    }
}
