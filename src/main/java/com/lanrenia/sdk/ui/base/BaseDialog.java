/*
 * Base of the SDK dialogs. onCreate sets the layout named by getLayoutName() and calls
 * initViews(), where the dialog finds its views by id name with findView and tells its buttons
 * apart in onClick with isClicked.
 */
package com.lanrenia.sdk.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lanrenia.sdk.util.ResUtil;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, ResUtil.getStyleId("sdk7477_dialog"));
    }

    /** The layout resource name, e.g. "sdk7477_dialog_intercept". */
    protected abstract String getLayoutName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout(getLayoutName()));
        initViews();
    }

    protected void initViews() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(String idName) {
        return (T) findViewById(ResUtil.getId(idName));
    }

    protected boolean isClicked(View clicked, View view) {
        return clicked == view;
    }
}
