/*
 * Native cashier (SDKActivity tag PayFragment, opened by PayLauncher when pay_type is off). It
 * shows the order's product and amount and one button per payment way the switches allow:
 * alipay_switch, wechat_switch and coin_status. A third-party way asks ServerApi.beginPay for a
 * platform order and opens the returned pay page in a new SDKActivity (tag WechatH5PayFragment),
 * which records the order for the resend reporter; this screen then closes. The platform-coin way
 * pushes PayCodeFragment for a result: the verified pay password comes back under FLAG_BACK with
 * result code 7477 and is sent with ServerApi.payPlatformGame. A coin payment that succeeds takes
 * the reply's platform order id and is passed to AnalysisHelper.onPaymentSuccess and closes the
 * screen; errors show as toasts.
 */
package com.lanrenia.sdk.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.net.bean.CurrencySuccessBean;
import com.lanrenia.sdk.net.bean.PayBean;
import com.lanrenia.sdk.net.bean.StatusBean;
import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ActivityStarter;
import com.lanrenia.sdk.util.ResUtil;

import java.util.Locale;

public class PayFragment extends BaseFragment implements View.OnClickListener {
    /** pay_type values sent to beginPay for the two third-party ways. */
    public static final String PAY_TYPE_ALIPAY = "alipay";
    public static final String PAY_TYPE_WECHAT = "wechat";
    /** pay_way_num sent to beginPay: the H5 pay page. */
    public static final String PAY_WAY_H5 = "1";

    private static final int REQUEST_PAY_CODE = 1;
    /** The result code PayCodeFragment sets with the verified password. */
    private static final int RESULT_PAY_CODE = 7477;

    private GameRoleInfo gameRoleInfo;
    private OrderInfo orderInfo;

    private View alipayButton;
    private View wechatButton;
    private View coinButton;

    public static PayFragment newInstance(GameRoleInfo gameRoleInfo, OrderInfo orderInfo, int fromNotice, String noticeid) {
        Bundle args = new Bundle();
        args.putSerializable("ARG_GAMEROLEINFO", gameRoleInfo);
        args.putSerializable("ARG_ORDERINFO", orderInfo);
        args.putInt("fromNotice", fromNotice);
        args.putString("noticeid", noticeid);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_pay");
    }

    @Override
    protected void initViews() {
        gameRoleInfo = (GameRoleInfo) getArguments().getSerializable("ARG_GAMEROLEINFO");
        orderInfo = (OrderInfo) getArguments().getSerializable("ARG_ORDERINFO");

        initTitleBar();
        setTitle("支付");

        TextView productText = findView(ResUtil.getId("sdk7477_pay_product"));
        TextView amountText = findView(ResUtil.getId("sdk7477_pay_amount"));
        productText.setText("商品：" + orderInfo.getProductName());
        amountText.setText(String.format(Locale.CHINA, "金额：%.2f元", orderInfo.getAmount()));

        StatusBean status = SessionManager.getInstance().getStatus();
        alipayButton = findView(ResUtil.getId("sdk7477_pay_way_alipay"));
        wechatButton = findView(ResUtil.getId("sdk7477_pay_way_wechat"));
        coinButton = findView(ResUtil.getId("sdk7477_pay_way_coin"));
        alipayButton.setVisibility(status.getAlipay_switch() ? View.VISIBLE : View.GONE);
        wechatButton.setVisibility(status.getWechat_switch() ? View.VISIBLE : View.GONE);
        coinButton.setVisibility(status.getCoin_status() ? View.VISIBLE : View.GONE);
        alipayButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        coinButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == alipayButton) {
            beginPay(PAY_TYPE_ALIPAY);
        } else if (v == wechatButton) {
            beginPay(PAY_TYPE_WECHAT);
        } else if (v == coinButton) {
            startFragmentForResult(PayCodeFragment.newInstance(), REQUEST_PAY_CODE);
        }
    }

    /**
     * Creates the platform order for a third-party way and opens its pay page.
     */
    private void beginPay(String payType) {
        showLoading();
        ServerApi.getInstance().beginPay(activity, SessionManager.getInstance().getAuth(),
                SessionManager.getInstance().getAppId(), gameRoleInfo.getServerID(),
                (float) orderInfo.getAmount(), payType, PAY_WAY_H5, orderInfo.getcPOrderID(),
                orderInfo.getProductName(), orderInfo.getExtrasParams(), "", "",
                orderInfo.getProductID(), new ApiCallback<PayBean>() {
                    @Override
                    public void onSuccess(PayBean data) {
                        hideLoading();
                        openPayPage(data);
                    }

                    @Override
                    public void onError(String message) {
                        hideLoading();
                        showToast(message);
                    }
                });
    }

    /**
     * Opens the pay page in SDKActivity's WechatH5PayFragment branch and closes this screen.
     */
    private void openPayPage(PayBean payBean) {
        Intent intent = new Intent(activity, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", "WechatH5PayFragment");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_PAY_URL", payBean.getPay_url());
        bundle.putString("PAY_REFERRER", payBean.getReferer());
        bundle.putString("PAY_H5_AMOUNT", String.valueOf(orderInfo.getAmount()));
        bundle.putString("PAY_H5_ORDERID", payBean.getOrderid());
        bundle.putSerializable("PAY_ORDER_INFO", orderInfo);
        bundle.putSerializable("PAY_GAME_INFO", gameRoleInfo);
        intent.putExtras(bundle);
        ActivityStarter.start(activity, intent, ResUtil.getAnimId("sdk7477_fade_in"), ResUtil.getAnimId("sdk7477_fade_out"));
        activity.finish();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        if (requestCode == REQUEST_PAY_CODE && resultCode == RESULT_PAY_CODE) {
            payWithCoin(data.getString("FLAG_BACK"));
        }
    }

    /**
     * Pays the order with platform coins, using the pay password PayCodeFragment verified.
     */
    private void payWithCoin(String secPwd) {
        showLoading();
        ServerApi.getInstance().payPlatformGame(activity, orderInfo, gameRoleInfo, "", secPwd,
                new ApiCallback<CurrencySuccessBean>() {
                    @Override
                    public void onSuccess(CurrencySuccessBean data) {
                        hideLoading();
                        showToast("支付成功");
                        orderInfo.setsPOrderID(data.getOrderid());
                        AnalysisHelper.getInstance().onPaymentSuccess(activity,
                                SessionManager.getInstance().getUserInfo().getUid(),
                                SessionManager.getInstance().getUserInfo().getUsername(),
                                orderInfo, gameRoleInfo, false);
                        activity.finish();
                    }

                    @Override
                    public void onError(String message) {
                        hideLoading();
                        showToast(message);
                    }
                });
    }
}
