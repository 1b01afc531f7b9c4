/*
 * Rows of the gift card lists (layout sdk7477_item_card): the card's name and content, and on the
 * right an action. type 290 (normal cards) shows a "领取" button; type 292 (VIP cards) shows
 * "领取" while the card is unclaimed (status 0) and a grey "已领取" after; both buttons call the
 * OnItemClickListener with the row's position (the page decides what a claimed card does).
 * type 291 (claimed cards) shows the card code as plain text and holds nothing clickable, so the
 * ListView's own item click reaches the page.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.CardBean;
import com.lanrenia.sdk.util.ResUtil;

import java.util.List;

public class CardAdapter extends BeanAdapter<CardBean> {

    public static final int TYPE_NORMAL = 290;
    public static final int TYPE_CLAIMED = 291;
    public static final int TYPE_VIP = 292;

    private int type;

    public CardAdapter(List<CardBean> data, Context context, int type) {
        super(data, context, "sdk7477_item_card");
        this.type = type;
    }

    @Override
    protected void bind(View row, int position, CardBean card) {
        ((TextView) row.findViewById(ResUtil.getId("sdk7477_item_card_name"))).setText(card.getCard_name());
        ((TextView) row.findViewById(ResUtil.getId("sdk7477_item_card_content"))).setText(card.getCard_content());
        TextView action = (TextView) row.findViewById(ResUtil.getId("sdk7477_item_card_action"));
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
            action.setOnClickListener(reportClick(position));
        }
    }
}
