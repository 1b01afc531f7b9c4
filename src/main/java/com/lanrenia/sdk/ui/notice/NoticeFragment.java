/*
 * Shows the bulletin list held by the shared NoticeManager and opens a detail card when an entry
 * is tapped. The adapter is built over the list the manager returns, and loadBulletins asks the
 * manager to fetch only when that list is null or empty; otherwise it just refreshes the adapter.
 * A tap fetches the message detail with the session token and the entry's msg_id, then on the UI
 * thread shows a CardDialog, flags the entry as read, appends its id to a stored preference string
 * and redraws the list.
 */
package com.lanrenia.sdk.ui.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrenia.sdk.request.ApiCallback;
import com.lanrenia.sdk.request.ServerApi;
import com.lanrenia.sdk.helper.NoticeManager;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.storage.PrefsHelper;
import com.lanrenia.sdk.storage.SessionManager;
import com.lanrenia.sdk.ui.adapter.BulletinAdapter;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.util.ResUtil;
import com.lanrenia.sdk.util.ToastUtil;
import com.lanrenia.sdk.widget.dialog.CardDialog;

public class NoticeFragment extends BaseFragment {
    private ListView listView;

    private BulletinAdapter adapter;
    /**
     * Hidden at the start of initViews; loadBulletins shows it when a fetch fails or returns an
     * empty list, and hides it when there is data.
     */
    View emptyView;
    public static NoticeFragment newInstance() {
        Bundle args = new Bundle();
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_notice");
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(ResUtil.getId("sdk_7477_head_title"));
        emptyView = findView(ResUtil.getId("sdk7477_tv_empty"));
        titleView.setText(ResUtil.getString("sdk7477_notice"));
        closeView = (ImageView) findView(ResUtil.getId("sdk_7477_head_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through the activity's back handling rather than removing the
                // fragment directly.
                activity.onBackPressed();
            }
        });
        emptyView.setVisibility(View.GONE);
        listView = (ListView) findView(ResUtil.getId("sdk7477_list_view"));
        // The adapter keeps the list object returned at this moment, so the notifyDataSetChanged
        // calls in loadBulletins show new entries only if the manager fills that same list.
        adapter = new BulletinAdapter(NoticeManager.getInstance().getBulletinList(),activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The msg_id comes from the manager's list at the tapped position, while the read
                // flag below is set on adapter.getItem(position), so both assume the same order.
                // The callbacks wrap their UI work in runOnUiThread.
                ServerApi.getInstance().getMessageDetail(getContext(), SessionManager.getInstance().getAuth(),
                        NoticeManager.getInstance().getBulletinList().get(position).getMsg_id(),new ApiCallback<BulletinBean>() {
                            @Override
                            public void onSuccess(final BulletinBean bean) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CardDialog.getInstance().show(activity,bean);
                                        ((BulletinBean) adapter.getItem(position)).setHas_read("1");
                                        // Stored read ids are joined with "&&&"
                                        String readedIds = PrefsHelper.getString(activity,"NOTICE_READED_IDS","");
                                        // Example: with "a1&&&b2" stored, tapping message c3 saves
                                        // "a1&&&b2&&&c3"; with nothing stored it saves "c3".
                                        // Tapping an already read entry appends its id again.
                                        PrefsHelper.putString(activity,"NOTICE_READED_IDS", TextUtils.isEmpty(readedIds) ?
                                                ((BulletinBean) adapter.getItem(position)).getMsg_id() :
                                                readedIds + "&&&" + ((BulletinBean) adapter.getItem(position)).getMsg_id());
                                        // Redraws the rows so the entry's new read state shows.
                                        adapter.notifyDataSetChanged();
                                    }
                                });

                            }

                            @Override
                            public void onError(String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure only a toast appears; no dialog opens and the
                                        // entry's read state is unchanged.
                                        ToastUtil.show(getContext(),"公告获取失败");
                                    }
                                });

                            }
                        });
            }
        });
        // Runs after setAdapter, so the notifyDataSetChanged calls inside reach an adapter already
        // attached to the list view.
        loadBulletins();
    }

    private void loadBulletins() {
        // A list that already has entries is shown as it is, without another network request.
        if (NoticeManager.getInstance().getBulletinList() == null ||
                NoticeManager.getInstance().getBulletinList().isEmpty()) {
            NoticeManager.getInstance().loadBulletins(getContext(), new NoticeManager.LoadCallback() {
                @Override
                public void onSuccess() {
                    adapter.notifyDataSetChanged();
                    hideLoading();
                    // The list is checked again after the load, because a successful fetch can
                    // still leave it empty.
                    if (NoticeManager.getInstance().getBulletinList() != null
                            && !NoticeManager.getInstance().getBulletinList().isEmpty()) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError() {
                    // Any load error shows the empty view, whatever the list holds.
                    hideLoading();
                    emptyView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
