/*
 * Rows of the notice list (layout sdk7477_item_bulletin): the bulletin's title and send time, and
 * a dot shown while it is unread. The rows hold nothing clickable, so the ListView's own item
 * click reaches NoticeFragment.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.util.ResUtil;

import java.util.List;

public class BulletinAdapter extends BaseAdapter {

    private List<BulletinBean> data;
    private Context context;

    public BulletinAdapter(List<BulletinBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayout("sdk7477_item_bulletin"), parent, false);
        }
        BulletinBean bulletin = data.get(position);
        ((TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_bulletin_title"))).setText(bulletin.getTitle());
        ((TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_bulletin_time"))).setText(bulletin.getSendtime());
        convertView.findViewById(ResUtil.getId("sdk7477_item_bulletin_unread"))
                .setVisibility(bulletin.hasRead() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
