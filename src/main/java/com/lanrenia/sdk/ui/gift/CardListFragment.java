/*
 * Shows the cards the user has already claimed, fetched from the server's card log with the
 * current session token. initViews builds the list, hides the empty view and loads page 1.
 * GiftBagFragment.refreshList calls loadCards again after a claim in another tab. Each successful
 * non-null load replaces the whole list, and tapping a row opens CardDialog with that card's
 * number.
 */
package com.lanrenia.sdk.ui.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class CardListFragment extends BaseFragment {


    private List<CardBean> cards;
    private ListView listView;
    private CardAdapter adapter;
    private TextView emptyView;
    /**
     * Starting value passed to the first load; nothing in this class changes it.
     */
    private int page = 1;

    public static CardListFragment newInstance() {
        Bundle args = new Bundle();

        CardListFragment fragment = new CardListFragment();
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
        adapter = new CardAdapter(cards, activity, CardAdapter.TYPE_CLAIMED);
        listView.setAdapter(adapter);
        emptyView.setVisibility(View.GONE);

        // Rows here use the ListView's own item click rather than the adapter listener used by the
        // other tabs. A tap only displays the stored number and makes no server call.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardBean bean = cards.get(position);
                CardDialog.getInstance().show(activity, bean.getCard_num());
            }
        });

        loadCards(page);
    }


    /**
     * The page goes to getCardLog unchanged; both callers pass 1.
     */
    public void loadCards(int page) {
        ServerApi.getInstance().getCardLog(activity,
                SessionManager.getInstance().getAuth(), page, new ApiCallback<List<CardBean>>() {
                    @Override
                    public void onSuccess(final List<CardBean> list) {
                        // Results are applied inside runOnUiThread, so the adapter's list and the
                        // views change on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null list leaves the current rows and empty view as they were.
                                // A non-null list, even an empty one, replaces them, so a reply
                                // with 0 cards shows the empty view.
                                if (list != null) {
                                    cards.clear();
                                    cards.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    if (cards.isEmpty()) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String err) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the existing rows stay, and the empty view appears
                                // only if nothing has been loaded yet.
                                if (cards.size() <= 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
    }

}
