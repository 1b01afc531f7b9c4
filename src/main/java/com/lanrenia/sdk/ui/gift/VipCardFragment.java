/*
 * Lists VIP gift cards and claims one when its row is tapped, but only if the card's status is 0;
 * any other status just shows a toast. initViews builds the adapter, hooks up its click listener
 * and loads the list once. A claim goes through getCardVip with the card id and "vip". It then
 * shows the returned number in CardDialog and has the parent GiftBagFragment reload the
 * claimed-list tab. Network results are applied on the UI thread, and loads append to cards rather
 * than replacing them.
 */
package com.lanrenia.sdk.ui.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.adapter.CardAdapter;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.dialog.CardDialog;

import java.util.ArrayList;
import java.util.List;

public class VipCardFragment extends BaseFragment {


    private List<CardBean> cards;
    private ListView listView;
    private CardAdapter adapter;
    private TextView emptyView;
    private int page = 1;

    public static VipCardFragment newInstance() {
        Bundle args = new Bundle();

        VipCardFragment fragment = new VipCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_list");
    }

    @Override
    protected void initViews() {
        cards = new ArrayList<>();
        emptyView = findView(ResUtil.getId("sdk7477_tv_empty"));
        listView = findView(ResUtil.getId("sdk7477_list_view"));
        adapter = new CardAdapter(cards, activity, CardAdapter.TYPE_VIP);
        listView.setAdapter(adapter);
        emptyView.setVisibility(View.GONE);


        adapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows come back from adapter.getItem as Object and are cast to CardBean.
                final CardBean bean = (CardBean) adapter.getItem(position);
                // Status 0 is the only value that starts a claim. Every other status shows the
                // already-claimed toast without any server call.
                if (bean.getStatus() == 0) {
                    claimVipCard(bean);
                } else {
                    ToastUtil.show(activity, "已领取过");
                }
            }
        });

        loadCards(page);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Because this method is private, only initViews loads this tab. The page is not forwarded,
     * since getVipCardList takes only the activity, token and callback.
     */
    private void loadCards(int page) {
        ServerApi.getInstance().getVipCardList(activity,
                SessionManager.getInstance().getAuth(), new ApiCallback<List<CardBean>>() {
                    @Override
                    public void onSuccess(final List<CardBean> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rows are appended. A null list adds nothing, but the adapter
                                // still refreshes and the empty view follows the resulting size.
                                if (list != null) {
                                    cards.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                                if (cards.isEmpty()) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure leaves loaded rows in place and shows the empty view
                                // only when none exist.
                                if (cards.size() <= 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });


    }

    private void claimVipCard(final CardBean bean) {
        // Loading is hidden in both callbacks, so every claim closes it whether it succeeds or
        // fails.
        showLoading();
        // The fourth argument is the literal "vip"; the normal tab passes an empty string in that
        // position to getCard.
        ServerApi.getInstance().getCardVip(activity, SessionManager.getInstance().getAuth(), bean.getCard_id(), "vip",
                new ApiCallback<CardBean>() {
                    @Override
                    public void onSuccess(final CardBean card) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The shown number comes from the card the server returned, not
                                // from the tapped bean.
                                CardDialog.getInstance().show(activity, card.getCard_num());

                                // The claimed-list tab lives in the parent, so reloading it goes
                                // through GiftBagFragment.refreshList; with no parent, the reload
                                // is skipped.
                                GiftBagFragment parent = (GiftBagFragment) getParentFragment();
                                if (parent != null) {
                                    parent.refreshList(bean);
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(final String err) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // err is the message from the failure callback, shown as it is.
                                showToast(err);
                                hideLoading();
                            }
                        });
                    }
                });
    }
}
