/*
 * Hosts three card tabs in one container and switches between them with a radio group. On first
 * creation it builds the normal, VIP and claimed-list fragments and loads them together. After a
 * restore it finds the existing children by class instead. The radio listener shows the chosen
 * tab, hides the one held in currentTab, and then records the new one. The normal and VIP tabs
 * call refreshList after a successful claim so the claimed list reloads.
 */
package com.lanrenia.sdk.ui.gift;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.ui.base.BaseFragment;
import com.lanrenia.sdk.ui.base.PageFragment;
import com.lanrenia.sdk.util.ResUtil;

public class GiftBagFragment extends BaseFragment {

    private RadioGroup radioGroup;

    /**
     * Slot order is fixed: 0 holds normal cards, 1 holds VIP cards and 2 holds the claimed list.
     * Both the radio mapping and onActivityCreated depend on this order.
     */
    private PageFragment[] tabFragments = new PageFragment[3];
    private PageFragment currentTab = tabFragments[1];


    public static GiftBagFragment newInstance() {
        Bundle args = new Bundle();

        GiftBagFragment fragment = new GiftBagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayout("sdk7477_frag_gift_bag");
    }

    @Override
    protected void initViews() {
        titleView = findView(ResUtil.getId("sdk_7477_head_title"));
        titleView.setText(ResUtil.getString("sdk7477_gift_bag"));
        closeView = findView(ResUtil.getId("sdk_7477_head_close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // The listener reads tabFragments only when a button is checked, so it uses the entries
        // that onActivityCreated fills in.
        radioGroup = findView(ResUtil.getId("sdk7477_gift_group"));
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == ResUtil.getId("sdk7477_gift_gift")) {
                    showHideFragment(tabFragments[0], currentTab);
                    currentTab = tabFragments[0];
                } else if (checkedId == ResUtil.getId("sdk7477_gift_gift_vip")) {
                    showHideFragment(tabFragments[1], currentTab);
                    currentTab = tabFragments[1];
                } else {
                    showHideFragment(tabFragments[2], currentTab);
                    currentTab = tabFragments[2];
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Child fragments already exist after a restore; reuse them instead of adding new ones
        PageFragment frag = findChildFragment(NormalCardFragment.class);
        if (frag == null) {
            tabFragments[0] = NormalCardFragment.newInstance();
            tabFragments[1] = VipCardFragment.newInstance();
            tabFragments[2] = CardListFragment.newInstance();

            // All three tabs are added to the container in one call, so later tab changes only
            // show and hide them and never add or replace fragments.
            loadMultipleRootFragment(ResUtil.getId("sdk7477_gift_container"), 0, tabFragments[0], tabFragments[1], tabFragments[2]);
        } else {
            tabFragments[0] = frag;
            // Looking each child up by class keeps slots 1 and 2 in the same order as on first
            // creation, so the radio mapping still holds after a restore.
            tabFragments[1] = findChildFragment(VipCardFragment.class);
            tabFragments[2] = findChildFragment(CardListFragment.class);
        }
    }


    // Reloads the claimed-card list from the first page
    public void refreshList(CardBean card) {
        // The claimed list is found among this fragment's children and asked for page 1, which
        // replaces its current rows.
        CardListFragment list = findChildFragment(CardListFragment.class);
        list.loadCards(1);

    }
}
