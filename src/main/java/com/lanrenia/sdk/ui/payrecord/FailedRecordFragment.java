/*
 * Lists failed payment records: the first page is fetched when the views are built, and later
 * pages arrive through LoadListView's load-more hook. Every record received is marked unsuccessful
 * and appended to the records list, which is the same list object the adapter displays. Load-more
 * responses go through FailedLoadCallback, which remembers the requested page and moves
 * currentPage forward only once that page has been applied on the UI thread. Tapping any record
 * opens SDKActivity on a web page at the session config's kf_url.
 */
package com.lanrenia.sdk.ui.payrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.adapter.PayRecordAdapter;
import com.lanrenia.sdk.ui.base.BaseActivity;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class FailedRecordFragment extends BaseFragment implements LoadListView.OnLoadMoreListener {

    private PayRecordAdapter adapter;

    LoadListView listView;

    /**
     * The same list object the adapter shows, so appending to it and then notifying the adapter
     * changes what the user sees.
     */
    List<PayRecordDetailBean> records;
    private TextView emptyView;

    /**
     * The last page applied; initViews sets it back to 1 because loadRecords always asks for page 1.
     */
    int currentPage= 1;
    public static FailedRecordFragment newInstance() {
        Bundle args = new Bundle();
        FailedRecordFragment fragment = new FailedRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.lanrenia.sdk.util.ResUtil.getLayout("sdk7477_frag_list2");
    }

    @Override
    protected void initViews() {
        // A new list is made on every initViews, and paging starts again from page 1. An adapter
        // kept from an earlier view gets this list through setData, so the adapter and the
        // fragment always share one list.
        records = new ArrayList<>();
        currentPage = 1;
        listView= (LoadListView) findView(com.lanrenia.sdk.util.ResUtil.getId("sdk7477_list_view"));
        emptyView = (TextView) findView(com.lanrenia.sdk.util.ResUtil.getId("sdk7477_tv_empty"));
        listView.setOnLoadMoreListener(this);
        if (adapter == null) {
            adapter = new PayRecordAdapter(records,activity);
        } else {
            adapter.setData(records);
        }
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PayRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is not used, so every row opens the same web page.
                Intent intent = new Intent(activity, SDKActivity.class);
                intent.putExtra("KEY_THEME", BaseActivity.THEME_WEB);
                intent.putExtra("KEY_CANCELABLE", false);
                intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
                Bundle bundle = new Bundle();
                bundle.putString("KEY_FRAGMENT_WEB_URL", SessionManager.getInstance().getStatus().getKf_url());
                bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        // Requests page 1 with type 2; SuccessRecordFragment passes 1 for the same argument.
        ServerApi.getInstance().getPayLog(activity, 2, 1, new ApiCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onSuccess(final List<PayRecordDetailBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        records.addAll(markAsFailed(list));
                        adapter.notifyDataSetChanged();
                        // An empty first page does not change the empty view, so it keeps the
                        // visibility the layout gave it.
                        if (!records.isEmpty()) {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                // The empty view is shown only if no record has been loaded yet.
                if (records.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Example: with currentPage 1 this asks for page 2. currentPage becomes 2 only after that
        // page arrives, so a failed request asks for page 2 again on the next load-more.
        ServerApi.getInstance().getPayLog(activity, 2, currentPage + 1, new FailedLoadCallback(this, currentPage + 1));
    }

    /**
     * Holds the fragment and the page it asked for, so the value written to currentPage is the one
     * that was requested, not one read again when the response comes back.
     */
    static class FailedLoadCallback implements ApiCallback<List<PayRecordDetailBean>>{
        final FailedRecordFragment fragment;
        final int page;

        FailedLoadCallback(FailedRecordFragment fragment, int page) {
            this.fragment = fragment;
            this.page = page;
        }

        @Override
        public void onSuccess(final List<PayRecordDetailBean> list) {
            // Switches to the UI thread before changing the list or its views.
            fragment.runOnUiThread(new ApplyPageRunnable(this,list));
        }

        @Override
        public void onError(String message) {
            fragment.runOnUiThread(new FinishLoadRunnable(this));
        }

        static class ApplyPageRunnable implements Runnable {
            final FailedLoadCallback callback;
            final List<PayRecordDetailBean> list;

            ApplyPageRunnable(FailedLoadCallback callback, List<PayRecordDetailBean> list) {
                this.callback = callback;
                this.list = list;
            }

            @Override
            public void run() {
                callback.fragment.currentPage = callback.page;
                callback.fragment.records.addAll(callback.fragment.markAsFailed(list));
                callback.fragment.adapter.notifyDataSetChanged();
                // Always-scroll transcript mode with stack-from-bottom keeps the newly appended
                // rows in view.
                callback.fragment.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                callback.fragment.listView.setStackFromBottom(true);
                // Ends the list view's loading state so the next scroll to the end can start
                // another load-more.
                callback.fragment.listView.loadComplete();
            }
        }

        static class FinishLoadRunnable implements Runnable {
            final FailedLoadCallback callback;

            FinishLoadRunnable(FailedLoadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // A failed page only ends the loading state; currentPage and the records stay as
                // they were.
                callback.fragment.listView.loadComplete();
            }
        }

    }

    /**
     * Sets paySuccess to false on the beans it receives and copies them into a new list. An empty
     * input gives an empty list, and a null input throws NullPointerException in the for-each
     * loop.
     */
    private List<PayRecordDetailBean> markAsFailed(List<PayRecordDetailBean> list) {
        List<PayRecordDetailBean> failed = new ArrayList<>();
        for (PayRecordDetailBean recordDetailBean : list) {
            recordDetailBean.setPaySuccess(false);
            failed.add(recordDetailBean);
        }
        return failed;
    }
}
