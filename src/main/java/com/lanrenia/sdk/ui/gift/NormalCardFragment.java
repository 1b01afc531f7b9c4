/*
 * Lists the normal gift cards available to claim and claims one when its row is tapped. initViews
 * sets up the adapter, registers its click listener and loads the list once with the session
 * token. A claim shows a loading state and requests the card by id. On success it shows the card's
 * number in CardDialog and asks the parent GiftBagFragment to reload the claimed-list tab; on
 * failure it shows the server's message. All view and list changes are posted to the UI thread.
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
import com.lanrenia.sdk.widget.dialog.CardDialog;

import java.util.ArrayList;
import java.util.List;

public class NormalCardFragment extends BaseFragment {


    private List<CardBean> cards;
    private ListView listView;
    private CardAdapter adapter;
    private TextView emptyView;

    /**
     * Passed to loadCards at start, but loadCards does not forward it, since getCardList takes
     * only the activity, token and callback.
     */
    private int page = 1;


    public static NormalCardFragment newInstance() {
        Bundle args = new Bundle();

        NormalCardFragment fragment = new NormalCardFragment();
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
        listView = findView(ResUtil.getId("sdk7477_list_view"));
        emptyView = findView(ResUtil.getId("sdk7477_tv_empty"));
        adapter = new CardAdapter(cards, activity, CardAdapter.TYPE_NORMAL);
        listView.setAdapter(adapter);

        // The click comes from CardAdapter's own listener. The row is read back through
        // adapter.getItem, which returns Object, hence the cast.
        adapter.setOnItemClickListener(new CardAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                CardBean bean = (CardBean) adapter.getItem(position);
                claimCard(bean);
            }
        });

        emptyView.setVisibility(View.GONE);
        loadCards(page);
    }

    /**
     * Unlike the claimed list, a successful load appends to cards without clearing it first.
     */
    public void loadCards(int page) {
        ServerApi.getInstance().getCardList(activity,
                SessionManager.getInstance().getAuth(), new ApiCallback<List<CardBean>>() {
                    @Override
                    public void onSuccess(final List<CardBean> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null list adds nothing, but the adapter still refreshes and
                                // the empty view is recomputed from the rows already held.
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
                    public void onError(String err) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failure keeps existing rows, and the empty view shows only when
                                // nothing is held.
                                if (cards.size() <= 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
    }

    private void claimCard(final CardBean bean) {
        // The loading state opened here is closed in both callbacks: before the dialog on success,
        // and after the toast on failure.
        showLoading();
        // The fourth argument is an empty string; the VIP tab passes "vip" in that position
        // through getCardVip.
        ServerApi.getInstance().getCard(activity, SessionManager.getInstance().getAuth(), bean.getCard_id(), "",
                new ApiCallback<CardBean>() {
                    @Override
                    public void onSuccess(final CardBean card) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // The dialog shows the number from the card the server returned,
                                // not from the tapped row.
                                CardDialog.getInstance().show(activity, card.getCard_num());
                                // The parent is cast to GiftBagFragment; when there is no parent,
                                // the refresh is skipped.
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
                                showToast(err);
                                hideLoading();
                            }
                        });

                    }
                });
    }
}
