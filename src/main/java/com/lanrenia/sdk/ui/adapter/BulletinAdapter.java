/*
 * Rows of the notice list (layout sdk7477_item_bulletin): the bulletin's title and send time, and
 * a dot shown while it is unread. The rows hold nothing clickable, so the ListView's own item
 * click reaches NoticeFragment.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.util.ResUtil;

import java.util.List;

public class BulletinAdapter extends BeanAdapter<BulletinBean> {

    public BulletinAdapter(List<BulletinBean> data, Context context) {
        super(data, context, "sdk7477_item_bulletin");
    }

    @Override
    protected void bind(View row, int position, BulletinBean bulletin) {
        ((TextView) row.findViewById(ResUtil.getId("sdk7477_item_bulletin_title"))).setText(bulletin.getTitle());
        ((TextView) row.findViewById(ResUtil.getId("sdk7477_item_bulletin_time"))).setText(bulletin.getSendtime());
        row.findViewById(ResUtil.getId("sdk7477_item_bulletin_unread"))
                .setVisibility(bulletin.hasRead() ? View.GONE : View.VISIBLE);
    }
}
