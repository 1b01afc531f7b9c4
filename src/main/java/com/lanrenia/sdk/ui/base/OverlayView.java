/*
 * Full-size frame SupportFragmentDelegate creates over a fragment's content: hide() makes it
 * gone, release() removes its children and detaches it from its parent.
 */
package com.lanrenia.sdk.ui.base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OverlayView extends FrameLayout {

    public OverlayView(Context context) {
        super(context);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void release() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
