/*
 * Rows of the gift card lists (layout sdk7477_item_card): the card's name and content, and on the
 * right an action. type 290 (normal cards) shows a "领取" button; type 292 (VIP cards) shows
 * "领取" while the card is unclaimed (status 0) and a grey "已领取" after; both buttons call the
 * OnItemClickListener with the row's position (the page decides what a claimed card does). type 291 (claimed cards) shows the card code as
 * plain text and holds nothing clickable, so the ListView's own item click reaches the page.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.util.ResUtil;

import java.util.List;

public class CardAdapter extends BaseAdapter {

    public static final int TYPE_NORMAL = 290;
    public static final int TYPE_CLAIMED = 291;
    public static final int TYPE_VIP = 292;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<CardBean> data;
    private Context context;
    private int type;
    private OnItemClickListener onItemClickListener;

    public CardAdapter(List<CardBean> data, Context context, int type) {
        this.data = data;
        this.context = context;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayout("sdk7477_item_card"), parent, false);
        }
        CardBean card = data.get(position);
        ((TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_card_name"))).setText(card.getCard_name());
        ((TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_card_content"))).setText(card.getCard_content());
        TextView action = (TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_card_action"));
        if (type == TYPE_CLAIMED) {
            action.setText(card.getCard_num());
            action.setOnClickListener(null);
            action.setClickable(false);
            action.setTextColor(context.getResources().getColor(ResUtil.getColorId("sdk7477_color_text")));
        } else {
            boolean claimable = type == TYPE_NORMAL || card.getStatus() == 0;
            action.setText(claimable ? "领取" : "已领取");
            action.setTextColor(context.getResources().getColor(ResUtil.getColorId(
                    claimable ? "sdk7477_color_base_theme" : "sdk7477_color_gray")));
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
        return convertView;
    }
}
