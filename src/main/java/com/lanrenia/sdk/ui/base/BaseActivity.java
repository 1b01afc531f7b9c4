/*
 * Base of SDKActivity. onCreate applies the theme the KEY_THEME extra picks (7632641 dialog-like
 * screens, 7632642 web screens) and reads KEY_FRAGMENT_TAG into fragmentTag before the subclass
 * chooses its page. Pages live in one container: loadFragment sets the first page, startFragment
 * pushes a page over the current one, and Back pops a pushed page or finishes the activity.
 * Every open SDK activity is kept in a static list so closeAll can finish them all.
 */
package com.lanrenia.sdk.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrenia.sdk.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    public static final int THEME_DIALOG = 7632641;
    public static final int THEME_WEB = 7632642;

    private static final List<BaseActivity> OPEN_ACTIVITIES = new ArrayList<>();

    /** The KEY_FRAGMENT_TAG extra: which page the subclass loads. */
    protected String fragmentTag;

    private int containerId;
    /** The page on top of the container; hidden when another page is pushed. */
    private Fragment currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ResUtil.init(this);
        Intent intent = getIntent();
        int theme = intent.getIntExtra("KEY_THEME", 0);
        if (theme == THEME_DIALOG) {
            setTheme(ResUtil.getStyleId("sdk7477_theme_dialog"));
        } else if (theme == THEME_WEB) {
            setTheme(ResUtil.getStyleId("sdk7477_theme_web"));
        }
        fragmentTag = intent.getStringExtra("KEY_FRAGMENT_TAG");
        super.onCreate(savedInstanceState);
        OPEN_ACTIVITIES.add(this);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                currentPage = getSupportFragmentManager().findFragmentById(containerId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        OPEN_ACTIVITIES.remove(this);
        super.onDestroy();
    }

    /**
     * Puts fragment into containerId as the first page of this activity.
     */
    public void loadFragment(int containerId, Fragment fragment) {
        this.containerId = containerId;
        currentPage = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Pushes fragment over the current page; Back pops it and shows the page below again.
     */
    public void startFragment(Fragment fragment) {
        if (containerId == 0) {
            containerId = ResUtil.getId("sdk7477_fragment_container");
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(containerId, fragment);
        if (currentPage != null) {
            transaction.hide(currentPage);
        }
        currentPage = fragment;
        transaction.addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Finishes every open SDK activity, this one included.
     */
    public void closeAll() {
        for (BaseActivity activity : new ArrayList<>(OPEN_ACTIVITIES)) {
            activity.finish();
        }
    }

    /**
     * Pops the last pushed page, or finishes the activity when none is pushed. The pop is queued
     * rather than immediate, so pages may call this from inside their own lifecycle callbacks.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            finish();
        }
    }
}
