/*
 * Hosts every SDK screen in one activity: onCreate compares the inherited fragmentTag with a fixed
 * set of names and loads the matching fragment into the single container view. The launching code
 * picks the screen and passes its data as intent extras. The extra keys differ per branch:
 * KEY_FRAGMENT_WEB_URL for the web page, ASS_TYPE for the anti-addiction prompt and DATAS for a
 * bulletin. Each branch unpacks its extras and hands them to the fragment's newInstance factory,
 * so the keys read here must match the ones written by the caller. A tag that matches no branch
 * leaves the container empty.
 */
package com.lanrenia.sdk.ui;

import android.os.Bundle;
import android.util.Log;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.StatusBarUtil;
import com.lanrenia.sdk.ui.pay.PayFragment;
import com.lanrenia.sdk.ui.pay.WechatH5PayFragment;
import com.lanrenia.sdk.ui.support.account.AccountWebFragment;
import com.lanrenia.sdk.ui.support.account.SetPasswordFragment;
import com.lanrenia.sdk.ui.support.account.RealNameFragment;
import com.lanrenia.sdk.ui.gift.GiftBagFragment;
import com.lanrenia.sdk.ui.notice.NoticeFragment;
import com.lanrenia.sdk.util.ResUtil;

/**
 * Description: 程序的门户 用于负责打开各个不同的dialog
 **/
public class SDKActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SDKActivity", "onCreate: ");
        setContentView(ResUtil.getLayout("sdk7477_activity_sdk7477"));
        // Status bar setup runs once, before any branch attaches a fragment, so it applies to
        // every screen this activity hosts.
        StatusBarUtil.create().setStyle(2).setEnabled(false).show();
        // A tag matches either the class's simple name or a literal string.
        if (LoginFragment.class.getSimpleName().equals(fragmentTag) ||
                "LoginFragment".equals(fragmentTag)) {
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), LoginFragment.newInstance());
        } else if (PersonalCenterFragment.class.getSimpleName().equals(fragmentTag) ||
                "PersonalCenterFragment".equals(fragmentTag)) {
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), PersonalCenterFragment.newInstance());
        } else if ("PayFragment".equals(fragmentTag)) {
            // On this path fromNotice is always 0 and noticeid is always empty. Without extras the
            // fragment receives a null role and a null order.
            GameRoleInfo gameRoleInfo = null;
            OrderInfo orderInfo = null;
            int fromNotice = 0;
            String noticeid = "";
            Bundle bundlePay = getIntent().getExtras();
            if (bundlePay != null) {
                gameRoleInfo = (GameRoleInfo) bundlePay.getSerializable("ARG_GAMEROLEINFO");
                orderInfo = (OrderInfo) bundlePay.getSerializable("ARG_ORDERINFO");
            }
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), PayFragment.newInstance(gameRoleInfo, orderInfo, fromNotice, noticeid));
        } else if ("WebFragment".equals(fragmentTag)) {
            // The empty defaults survive only when there are no extras at all. When a bundle is
            // present, a missing key makes getString and getSerializable return null, which
            // replaces the defaults.
            String url = "";
            String title = "";
            OrderInfo orderInfo = null;
            GameRoleInfo gameRoleInfo = null;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                url = bundle.getString("KEY_FRAGMENT_WEB_URL");
                title = bundle.getString("KEY_FRAGMENT_WEB_TITLE");
                orderInfo = (OrderInfo) bundle.getSerializable("PAY_ORDER_INFO");
                gameRoleInfo = (GameRoleInfo) bundle.getSerializable("PAY_GAME_INFO");
            }
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), WebFragment.newInstance(url, title, orderInfo, gameRoleInfo));
        } else if ("GiftBagFragment".equals(fragmentTag)) {
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), GiftBagFragment.newInstance());
        } else if ("NoticeFragment".equals(fragmentTag)) {
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), NoticeFragment.newInstance());
        } else if ("RealNameFragment".equals(fragmentTag)) {
            // Unlike the other branches, these values are read straight from the intent. Absent
            // extras give null objects and strings, and isforce defaults to false.
            String type = getIntent().getStringExtra("type");
            boolean isForce = getIntent().getBooleanExtra("isforce", false);
            GameRoleInfo gameRoleInfo = (GameRoleInfo) getIntent().getSerializableExtra("GAME_INFO");
            OrderInfo orderInfo = (OrderInfo) getIntent().getSerializableExtra("ORDER_INFO");
            String username = getIntent().getStringExtra("ACCOUNT");
            String password = getIntent().getStringExtra("PASSWORD");
            LoginResult loginResult = (LoginResult) getIntent().getSerializableExtra("LOGIN_RESULT");
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), RealNameFragment.newInstance(type, isForce, loginResult, gameRoleInfo, orderInfo, username, password));
        } else if (AutoLoginFragment.class.getSimpleName().equals(fragmentTag) || "AutoLoginFragment".equals(fragmentTag)) {
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), AutoLoginFragment.newInstance());
        } else if ("InitFragment".equals(fragmentTag)) {
            // The tag names and classes differ on three paths: InitFragment loads LaunchFragment,
            // ChangePByPFragment below loads SetPasswordFragment and AASFragment loads
            // AntiAddictionFragment.
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), LaunchFragment.newInstance());
        } else if ("BulletinFragment".equals(fragmentTag)) {
            BulletinBean bulletinBean = (BulletinBean) getIntent().getSerializableExtra("DATAS");
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), BulletinFragment.newInstance(bulletinBean));
        } else if ("ChangePByPFragment".equals(fragmentTag)) {
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), SetPasswordFragment.newInstance());
        } else if ("WechatH5PayFragment".equals(fragmentTag)) {
            // When the intent has no extras this branch loads nothing and the container stays
            // empty. The web and pay branches instead fall back to defaults.
            Bundle bundleH5 = getIntent().getExtras();
            if (bundleH5 != null) {
                String payUrl = bundleH5.getString("KEY_PAY_URL");
                String referrer = bundleH5.getString("PAY_REFERRER");
                String amount = bundleH5.getString("PAY_H5_AMOUNT");
                String orderID = bundleH5.getString("PAY_H5_ORDERID");
                OrderInfo orderInfo = (OrderInfo) bundleH5.getSerializable("PAY_ORDER_INFO");
                GameRoleInfo gameRoleInfo = (GameRoleInfo) bundleH5.getSerializable("PAY_GAME_INFO");
                loadFragment(ResUtil.getId("sdk7477_fragment_container"), WechatH5PayFragment.newInstance(payUrl, referrer, amount, orderID, orderInfo, gameRoleInfo));
            }
        } else if ("TeenagerFragmet".equals(fragmentTag)) {
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), TeenagerFragment.newInstance());
        } else if ("AASFragment".equals(fragmentTag)) {
            String assType = "";
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // ASS_TYPE selects the prompt variant in AntiAddictionFragment. An empty or
                // unknown value gives its default warning with both buttons.
                assType = bundle.getString("ASS_TYPE");
            }
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), AntiAddictionFragment.newInstance(assType));
        } else if ("AccountWebFragment".equals(fragmentTag)) {
            loadFragment(ResUtil.getId("sdk7477_fragment_container"), AccountWebFragment.newInstance());
        }
    }
}
