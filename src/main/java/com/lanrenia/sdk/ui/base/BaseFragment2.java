/*
 * The base the login, launch and account pages extend, and the bound of
 * PageLauncher.openFragment. It adds nothing to BaseFragment.
 */
package com.lanrenia.sdk.ui.base;

public abstract class BaseFragment2 extends BaseFragment {
}
