/*
 * A page with the shared title bar (ids sdk_7477_head_title and sdk_7477_head_close). Pages either
 * assign titleView and closeView themselves in initViews or call initTitleBar(), which finds both
 * and makes the close view go back one page.
 */
package com.lanrenia.sdk.ui.base;

import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.util.ResUtil;

public abstract class BaseFragment extends PageFragment {

    protected TextView titleView;
    protected View closeView;

    protected void initTitleBar() {
        titleView = findView(ResUtil.getId("sdk_7477_head_title"));
        closeView = findView(ResUtil.getId("sdk_7477_head_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    protected void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
