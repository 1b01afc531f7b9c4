/*
 * Shared base of every SDK page. onCreateView inflates getLayoutId() and then calls initViews(),
 * where the page looks its views up with findView. The fields activity (the hosting BaseActivity)
 * and context are set on attach. The helpers cover the UI thread, toasts, a loading dialog,
 * child pages in a container (load several, show one and hide another, find one by class),
 * pushing a page onto the activity's stack, runtime permissions and passing a result back to
 * the page that opened this one.
 */
package com.lanrenia.sdk.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrenia.sdk.storage.ThreadUtils;
import com.lanrenia.sdk.util.ToastUtil;

public abstract class PageFragment extends PageFragmentBase {

    /**
     * Request code used by requestPermissions(String[]); the answer arrives in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSIONS = 7477;

    protected BaseActivity activity;
    protected Context context;

    private View rootView;
    private ProgressDialog loadingDialog;

    /** The page that opened this one for a result, and the request code it gave. */
    private PageFragmentBase resultTarget;
    private int resultRequestCode;

    /**
     * The layout inflated for this page, usually ResUtil.getLayout("sdk7477_..."). 0 means the
     * page has no view.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Called once the layout is inflated; findView works from here on.
     */
    protected void initViews() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return null;
        }
        rootView = inflater.inflate(layoutId, container, false);
        initViews();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * Runs r on the main thread: at once when already there, otherwise posted.
     */
    public void runOnUiThread(Runnable r) {
        ThreadUtils.runOnMain(r);
    }

    public void showToast(String message) {
        ToastUtil.show(activity, message);
    }

    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new ProgressDialog(activity);
                    loadingDialog.setMessage("加载中...");
                    loadingDialog.setCancelable(false);
                }
                loadingDialog.show();
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds every page to this page's container containerId as child pages and shows only the one at
     * showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, PageFragmentBase... fragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Shows the child page show and hides hide. A null hide hides every other child page.
     */
    public void showHideFragment(PageFragmentBase show, PageFragmentBase hide) {
        if (show == hide) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(show);
        if (hide != null) {
            transaction.hide(hide);
        } else {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != show) {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The child page of exactly that class, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findChildFragment(Class<T> pageClass) {
        FragmentManager manager = getChildFragmentManager();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.getClass() == pageClass) {
                return (T) fragment;
            }
        }
        return null;
    }

    /**
     * Pushes a page onto the activity's stack; Back (activity.onBackPressed) returns here.
     */
    public void startFragment(Fragment fragment) {
        activity.startFragment(fragment);
    }

    /**
     * Pushes a page whose setFragmentResult reaches this page's onFragmentResult with requestCode.
     */
    public void startFragmentForResult(PageFragment fragment, int requestCode) {
        fragment.resultTarget = this;
        fragment.resultRequestCode = requestCode;
        activity.startFragment(fragment);
    }

    /**
     * Hands resultCode and data to the page that opened this one with startFragmentForResult, on
     * the main thread. Without such a page nothing happens.
     */
    public void setFragmentResult(final int resultCode, final Bundle data) {
        final PageFragmentBase target = resultTarget;
        if (target == null) {
            return;
        }
        final int requestCode = resultRequestCode;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.onFragmentResult(requestCode, resultCode, data);
            }
        });
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions through the Fragment, so this page's onRequestPermissionsResult
     * receives the answer (request code REQUEST_PERMISSIONS).
     */
    public void requestPermissions(String[] permissions) {
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }
}
