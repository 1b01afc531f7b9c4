/*
 * Third-party H5 pay page (SDKActivity tag WechatH5PayFragment, opened by PayFragment after
 * beginPay). It loads the pay URL with the Referer header the pay page expects and hands
 * weixin:// and alipays:// links to the system with ACTION_VIEW, so the WeChat or Alipay app
 * takes over. When the page opens, the order is recorded for the resend reporter: a
 * PayH5OrderBean (session uid and username, the platform order id, the amount) goes into
 * PayOrderDao, and the OrderInfo is stored under REPORT_THIRD, which AccountHelper.resendPayOrder
 * passes to AnalysisHelper once the order is reported. The close button leaves the page.
 */
package com.lanrenia.sdk.ui.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.db.PayOrderDao;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.storage.Storage;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

public class WechatH5PayFragment extends BaseFragment {

    public static WechatH5PayFragment newInstance(String payUrl, String referrer, String amount, String orderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Bundle args = new Bundle();
        args.putString("KEY_PAY_URL", payUrl);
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
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_web");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle("支付");
        WebView webView = findView(ResUtil.getId("sdk7477_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }
        });
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", getArguments().getString("PAY_REFERRER"));
        webView.loadUrl(getArguments().getString("KEY_PAY_URL"), headers);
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
        Storage.putObject("REPORT_THIRD", (OrderInfo) args.getSerializable("PAY_ORDER_INFO"));
    }
}
