/*
 * Hosts the pay-record screen: a header with a title and a close button that calls
 * activity.finish(), and a radio group that switches between a success page and a failed page.
 * onActivityCreated either creates both child pages and loads them into the container, or, when a
 * SuccessRecordFragment child already exists, picks up the existing children by class. Each tab
 * change passes the newly chosen page to be shown and selectedPage to be hidden, then stores the
 * new page in selectedPage.
 */
package com.lanrenia.sdk.ui.payrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.ui.base.PageFragmentBase;
import com.lanrenia.sdk.ui.base.PageFragment;
import com.lanrenia.sdk.util.ResUtil;

public class PayRecordTabFragment extends BaseFragment {

    private RadioGroup tabGroup;

    /**
     * Index 0 holds the success page and index 1 holds the failed page; both tab branches and
     * onActivityCreated rely on this order.
     */
    private PageFragment[] pageFragments = new PageFragment[2];
    private PageFragment selectedPage = pageFragments[1];

    public static PayRecordTabFragment newInstance() {
        Bundle args = new Bundle();
        PayRecordTabFragment fragment = new PayRecordTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_pay_detail_record");
    }

    @Override
    protected void initViews() {

        titleView = (TextView) findView(ResUtil.getId("sdk_7477_head_title"));
        titleView.setText("充值记录");
        closeView = (ImageView) findView(ResUtil.getId("sdk_7477_head_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        tabGroup = (RadioGroup) findView(ResUtil.getId("group"));
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                if (id == ResUtil.getId("success")) {
                    showHideFragment(pageFragments[0], selectedPage);
                    selectedPage = pageFragments[0];
                } else {
                    showHideFragment(pageFragments[1], selectedPage);
                    selectedPage = pageFragments[1];
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An existing SuccessRecordFragment child means both pages were already added, so they are
        // looked up rather than created again.
        PageFragment pageFragment = findChildFragment(SuccessRecordFragment.class);
        if (pageFragment == null) {
            pageFragments[0] = SuccessRecordFragment.newInstance();
            pageFragments[1] = FailedRecordFragment.newInstance();
            // The 0 passed here is the index of the success page in the array.
            loadMultipleRootFragment(ResUtil.getId("container"), 0,
                    new PageFragmentBase[]{pageFragments[0], pageFragments[1]});
        } else {
            pageFragments[0] = pageFragment;
            pageFragments[1] = findChildFragment(FailedRecordFragment.class);
        }
    }
}
