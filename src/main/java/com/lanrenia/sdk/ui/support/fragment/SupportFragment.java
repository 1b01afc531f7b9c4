/*
 * Forwards the fragment lifecycle to a SupportFragmentDelegate: the overlay is built on create,
 * the created view is dispatched, and the overlay is hidden when the fragment is hidden and
 * released when its view is destroyed.
 */
package com.lanrenia.sdk.ui.support.fragment;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanrenia.sdk.ui.base.PageFragment;
import com.lanrenia.sdk.ui.support.fragment.helper.SupportFragmentDelegate;
import com.lanrenia.sdk.ui.support.fragment.helper.SupportMarker;

public class SupportFragment extends PageFragment implements SupportMarker {

    /**
     * Created at field initialization; its constructor throws unless this object is both a
     * Fragment and a SupportHost.
     */
    final SupportFragmentDelegate delegate = new SupportFragmentDelegate(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The delegate releases its overlay before the base class tears down the view.
        delegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        delegate.onHiddenChanged(hidden);
    }

    /**
     * Subclasses that override this must call super, or the delegate never dispatches the view.
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.onViewCreated(view, savedInstanceState);
    }
}
