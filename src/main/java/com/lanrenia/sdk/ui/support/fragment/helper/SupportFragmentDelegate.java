/*
 * Holds the lifecycle work shared by support fragments. It makes a transparent, full-size
 * OverlayView in onCreate, hands the created view to the host's view dispatcher, and hides and
 * releases the overlay. onCreate must run before onHiddenChanged and onDestroyView, because those
 * two act on the overlay it creates.
 */
package com.lanrenia.sdk.ui.support.fragment.helper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lanrenia.sdk.ui.base.SupportHost;
import com.lanrenia.sdk.ui.base.OverlayView;

public class SupportFragmentDelegate {

    private Fragment fragment;
    private SupportHost supportFragment;
    private OverlayView overlay;

    public SupportFragmentDelegate(SupportMarker fragment) {
        // Accepts the marker type, but the same object must also be a Fragment and a SupportHost;
        // anything else throws at construction.
        if (!(fragment instanceof Fragment) || !(fragment instanceof SupportHost)) {
            throw new RuntimeException("Must extends Fragment and implements ISupportFragment!");
        }
        this.fragment = (Fragment) fragment;
        this.supportFragment = (SupportHost) fragment;
    }

    private void createOverlay() {
        // Without a context the overlay stays null, a case onHiddenChanged checks for.
        if (fragment.getContext() == null) {
            return;
        }
        overlay = new OverlayView(fragment.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        overlay.setLayoutParams(layoutParams);
        overlay.setBackgroundColor(Color.TRANSPARENT);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
      createOverlay();
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // 外层是 OverlayView 时，交给它包裹的第一个子 View
        if (view instanceof OverlayView) {
            View original = ((OverlayView) view).getChildAt(0);
            supportFragment.getViewDispatcher().dispatch(original);
        } else {
            supportFragment.getViewDispatcher().dispatch(view);
        }
    }

    public void onHiddenChanged(boolean hidden) {
        // Only hiding acts on the overlay; showing the fragment again leaves the overlay as it is.
        if (hidden && overlay != null) {
            overlay.hide();
        }
    }

    public void onDestroyView() {
        overlay.release();
    }
}
