/*
 * Hosts the login screen's three tabs (phone login, account login and register) in one container,
 * with indices 0, 1 and 2 in the fragments array. onActivityCreated either creates the three pages
 * and picks a start tab from the session config, or reuses pages that already exist. switchTab
 * shows the page and checks the matching radio, and radio changes then move between pages through
 * onCheckedChanged, which tracks currentFragment.
 */
package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.ui.base.PageFragment;
import com.lanrenia.sdk.ui.login.LoginAccountFragment;
import com.lanrenia.sdk.ui.login.PhoneLoginFragment;
import com.lanrenia.sdk.ui.login.RegisterFragment;
import com.lanrenia.sdk.util.ResUtil;

public class LoginFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
  private RadioGroup radioGroup;
  private RadioButton phoneRadio, accountRadio, registerRadio;
  /**
   * Index 0 is phone login, 1 is account login and 2 is register, and switchTab and
   * onCheckedChanged rely on that order.
   */
  private PageFragment[] fragments = new PageFragment[3];

  /**
   * Holds the page last chosen in onCheckedChanged. It starts as null because the array slots are
   * still empty at field initialisation.
   */
  private PageFragment currentFragment = fragments[0];

  private void switchTab(int tabId) {
    // 注册成功过时，注册页改为跳到账号登录
    if (2 == tabId && PrefsHelper.getBoolean(activity, "IS_REGISTER_SUCCESS", false)) {
      tabId = 1;
    }
    loadMultipleRootFragment(ResUtil.getId("sdk7477_login_container"), tabId, fragments[0], fragments[1],
        fragments[2]);

    // Checking the radio after loadMultipleRootFragment fires onCheckedChanged for the new tab, once the
    // listener set in initViews is in place.
    if (tabId == 0) {
      phoneRadio.setChecked(true);
    } else if (1 == tabId) {
      accountRadio.setChecked(true);
    } else {
      registerRadio.setChecked(true);
    }
  }

  public static LoginFragment newInstance() {
    Bundle args = new Bundle();
    LoginFragment fragment = new LoginFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return ResUtil.getLayout("sdk7477_frag_login");
  }

  @Override
  protected void initViews() {
    radioGroup = (RadioGroup) findView(ResUtil.getId("sdk7477_login_radio_group"));
    registerRadio = (RadioButton) findView(ResUtil.getId("sdk7477_login_bt_register"));
    phoneRadio = (RadioButton) findView(ResUtil.getId("sdk7477_login_bt_phone"));
    accountRadio = (RadioButton) findView(ResUtil.getId("sdk7477_login_bt_account"));
    // 如果手机登录关闭了，隐藏这个Radio
    if (!SessionManager.getInstance().getStatus().getLogin_phone()) {
      phoneRadio.setVisibility(View.GONE);
    } else {
      phoneRadio.setVisibility(View.VISIBLE);
      // This check runs before the listener is attached further down, so it switches no page.
      radioGroup.check(ResUtil.getId("sdk7477_login_bt_phone"));
    }
    // 如果注册关闭了，隐藏这个Radio
    if (!SessionManager.getInstance().getStatus().getReg_auto()) {
      registerRadio.setVisibility(View.GONE);
    } else {
      registerRadio.setVisibility(View.VISIBLE);
    }
    radioGroup.setOnCheckedChangeListener(this);
    registerRadio.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Each click on the register radio asks the register page to fill in random credentials,
        // even if that tab was already selected.
        findChildFragment(RegisterFragment.class).fillRandomCredentials();
      }
    });
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    PageFragment page = findChildFragment(PhoneLoginFragment.class);
    // No existing phone page means a fresh screen, so all three pages are created and a start tab
    // is chosen. Otherwise the pages already attached are reused and the current tab is left as it
    // was.
    if (page == null) {
      fragments[0] = PhoneLoginFragment.newInstance();
      fragments[1] = LoginAccountFragment.newInstance();
      fragments[2] = RegisterFragment.newInstance();
      // 手机登录开关开启
      if (SessionManager.getInstance().getStatus().getLogin_phone()) {

        // 如果是注册是自动设备注册，判断登陆开关设置
        if (SessionManager.getInstance().getStatus().getReg_auto()) {
          if (SessionManager.getInstance().getStatus().getLogin_switch().equals("1")) {
            switchTab(0);
          } else if (SessionManager.getInstance().getStatus().getLogin_switch().equals("3")) {
            switchTab(2);
          } else {
            switchTab(1);
          }
        } else {
          // 注册不是自动注册，登陆默认是手机登陆
          if (SessionManager.getInstance().getStatus().getLogin_switch().equals("2")) {
            switchTab(1);
          } else {
            switchTab(0);
          }
        }
      } else {
        // 如果手机号登陆是关闭的
        if (SessionManager.getInstance().getStatus().getReg_auto()) {
          if (SessionManager.getInstance().getStatus().getLogin_switch().equals("3")) {
            switchTab(2);
          } else {
            switchTab(1);
          }
        } else {
          switchTab(1);
        }
      }
    } else {
      fragments[0] = page;
      fragments[1] = findChildFragment(LoginAccountFragment.class);
      fragments[2] = findChildFragment(RegisterFragment.class);
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
    // The ids are compared with if/else rather than switch because they come from ResUtil at run
    // time, and an id matching no tab changes nothing.
    if (checkId == ResUtil.getId("sdk7477_login_bt_phone")) {
      showHideFragment(fragments[0], currentFragment);
      currentFragment = fragments[0];
    } else if (checkId == ResUtil.getId("sdk7477_login_bt_account")) {
      showHideFragment(fragments[1], currentFragment);
      currentFragment = fragments[1];
    } else if (checkId == ResUtil.getId("sdk7477_login_bt_register")) {
      showHideFragment(fragments[2], currentFragment);
      currentFragment = fragments[2];
    }
  }

  /**
   * Called by RegisterFragment after a registration that needs no real-name page: the login of the
   * new account completes and the login screen closes.
   */
  public void showNextStep(LoginResult step) {
    AccountHelper.getInstance().onLoginSuccess(activity, step);
    activity.finish();
  }
}
