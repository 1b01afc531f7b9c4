/*
 * Shows one web page under the shared title bar: the url and title come from the launching intent
 * (SDKActivity's WebFragment branch). Links that open the WeChat or Alipay app (weixin://,
 * alipays://) are handed to the system with ACTION_VIEW; every other link loads in the WebView.
 * The order and role of a pay page travel in the arguments with the url.
 */
package com.lanrenia.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ResUtil;

public class WebFragment extends BaseFragment {

    public static final String KEY_URL = "KEY_FRAGMENT_WEB_URL";
    public static final String KEY_TITLE = "KEY_FRAGMENT_WEB_TITLE";

    public static WebFragment newInstance(String url, String title, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        args.putSerializable("PAY_ORDER_INFO", orderInfo);
        args.putSerializable("PAY_GAME_INFO", gameRoleInfo);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_web");
    }

    @Override
    protected void initViews() {
        initTitleBar();
        setTitle(getArguments().getString(KEY_TITLE));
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
        load(webView);
    }

    /** Loads the page; the H5 pay page adds its Referer header. */
    protected void load(WebView webView) {
        webView.loadUrl(getArguments().getString(KEY_URL));
    }
}
