/*
 * Lists successful payment records, fetched with type 1 and shown through a PayRecordAdapter over
 * the records list. The first page is loaded when the views are built, and LoadListView calls
 * onLoadMore for later pages. SuccessLoadCallback carries the requested page number and applies
 * the page on the UI thread, and only then does currentPage move forward. Every bean received has
 * paySuccess set to true before it is appended.
 */
package com.lanrenia.sdk.ui.payrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.ui.adapter.PayRecordAdapter;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.widget.LoadListView;

import java.util.ArrayList;
import java.util.List;

public class SuccessRecordFragment extends BaseFragment implements LoadListView.OnLoadMoreListener {

    private PayRecordAdapter adapter;

    LoadListView listView;

    /**
     * The same list object the adapter shows, so appending to it and then notifying the adapter
     * changes what the user sees.
     */
    List<PayRecordDetailBean> records;
    private TextView emptyView;

    /**
     * The last page applied; initViews sets it back to 1 and loadRecords starts from it.
     */
    int currentPage= 1;
    public static SuccessRecordFragment newInstance() {
        Bundle args = new Bundle();
        SuccessRecordFragment fragment = new SuccessRecordFragment();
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
        loadRecords(currentPage);
//        初始页的获取

    }

    private void loadRecords(final int page) {
        // The page comes from the caller; initViews passes currentPage (1), and type 1 selects the
        // records this fragment marks as successful.
        ServerApi.getInstance().getPayLog(activity, 1, page, new ApiCallback<List<PayRecordDetailBean>>() {
            @Override
            public void onSuccess(final List<PayRecordDetailBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        records.addAll(markAsSuccess(list));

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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty view appears after a failure only if no record has been loaded
                        // yet.
                        if (records.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        });
    }


//    加载更多页的获取

    @Override
    public void onLoadMore() {
        // Example: with currentPage 1 this asks for page 2. currentPage becomes 2 only after that
        // page arrives, so a failed request asks for page 2 again on the next load-more.
        ServerApi.getInstance().getPayLog(activity, 1, currentPage + 1,new SuccessLoadCallback(this, currentPage + 1));
    }

    static class SuccessLoadCallback implements ApiCallback<List<PayRecordDetailBean>>{
        final SuccessRecordFragment fragment;
        final int page;

        SuccessLoadCallback(SuccessRecordFragment fragment, int page) {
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
            final SuccessLoadCallback callback;
            final List<PayRecordDetailBean> list;

            ApplyPageRunnable(SuccessLoadCallback callback, List<PayRecordDetailBean> list) {
                this.callback = callback;
                this.list = list;
            }

            @Override
            public void run() {
                // Writing the page number saved in the callback, not currentPage + 1, sets the
                // counter to the page that actually arrived.
                callback.fragment.currentPage = callback.page;
                callback.fragment.records.addAll(callback.fragment.markAsSuccess(list));
                callback.fragment.adapter.notifyDataSetChanged();
                // Always-scroll transcript mode with stack-from-bottom keeps the newly appended
                // rows in view, and loadComplete then ends the loading state.
                callback.fragment.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                callback.fragment.listView.setStackFromBottom(true);
                callback.fragment.listView.loadComplete();
            }
        }

        static class FinishLoadRunnable implements Runnable {
            final SuccessLoadCallback callback;

            FinishLoadRunnable(SuccessLoadCallback callback) {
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
     * Sets paySuccess to true on the beans it receives and copies them into a new list. An empty
     * input gives an empty list, and a null input throws NullPointerException in the for-each
     * loop.
     */
    private List<PayRecordDetailBean> markAsSuccess(List<PayRecordDetailBean> list) {
        List<PayRecordDetailBean> success = new ArrayList<>();
        for (PayRecordDetailBean recordDetailBean : list) {
            recordDetailBean.setPaySuccess(true);
            success.add(recordDetailBean);
        }
        return success;
    }
}
