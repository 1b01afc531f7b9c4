/*
 * Third-party H5 pay page (SDKActivity tag WechatH5PayFragment, opened by PayFragment after
 * beginPay): a WebFragment that loads the pay URL with the Referer header the pay page expects;
 * weixin:// and alipays:// links go to the WeChat or Alipay app as in WebFragment. When the page
 * opens, the order is recorded for the resend reporter: a PayH5OrderBean (session uid and
 * username, the platform order id, the amount) goes into PayOrderDao, and the OrderInfo is stored
 * under REPORT_THIRD, which AccountHelper.resendPayOrder passes to AnalysisHelper once the order
 * is reported. The close button leaves the page.
 */
package com.lanrenia.sdk.ui.pay;

import android.os.Bundle;
import android.webkit.WebView;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.db.PayOrderDao;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.Storage;
import com.lanrenia.sdk.ui.WebFragment;

import java.util.HashMap;
import java.util.Map;

public class WechatH5PayFragment extends WebFragment {

    public static WechatH5PayFragment newInstance(String payUrl, String referrer, String amount, String orderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, payUrl);
        args.putString(KEY_TITLE, "支付");
        args.putString("PAY_REFERRER", referrer);
        args.putString("PAY_H5_AMOUNT", amount);
        args.putString("PAY_H5_ORDERID", orderID);
        args.putSerializable("PAY_ORDER_INFO", orderInfo);
        args.putSerializable("PAY_GAME_INFO", gameRoleInfo);
        WechatH5PayFragment fragment = new WechatH5PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            recordOrder();
        }
    }

    @Override
    protected void load(WebView webView) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", getArguments().getString("PAY_REFERRER"));
        webView.loadUrl(getArguments().getString(KEY_URL), headers);
    }

    /**
     * Saves the order for OrderResendTask and the OrderInfo for the report that follows it.
     */
    private void recordOrder() {
        Bundle args = getArguments();
        PayH5OrderBean order = new PayH5OrderBean(SessionManager.getInstance().getUserInfo().getUid(),
                SessionManager.getInstance().getUserInfo().getUsername(),
                args.getString("PAY_H5_ORDERID"), args.getString("PAY_H5_AMOUNT"));
        PayOrderDao.getInstance(getContext()).insert(order);
        Storage.putObject("REPORT_THIRD", args.getSerializable("PAY_ORDER_INFO"));
    }
}
