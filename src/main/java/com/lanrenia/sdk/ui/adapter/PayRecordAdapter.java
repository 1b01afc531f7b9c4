/*
 * Rows of the recharge record lists (layout sdk7477_item_pay_record): goods name, amount, order
 * id, pay time and the state "成功" or "失败" from isPaySuccess. A tap on a row calls the
 * OnItemClickListener with its position. setData swaps in the page's list object itself.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.util.ResUtil;

import java.util.List;

public class PayRecordAdapter extends BeanAdapter<PayRecordDetailBean> {

    public PayRecordAdapter(List<PayRecordDetailBean> data, Context context) {
        super(data, context, "sdk7477_item_pay_record");
    }

    public void setData(List<PayRecordDetailBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(View row, int position, PayRecordDetailBean record) {
        ((TextView) row.findViewById(ResUtil.getId("sdk7477_item_pay_record_name"))).setText(record.getGoods_name());
        ((TextView) row.findViewById(ResUtil.getId("sdk7477_item_pay_record_money"))).setText(record.getPay_money());
        ((TextView) row.findViewById(ResUtil.getId("sdk7477_item_pay_record_order"))).setText(record.getOrderid());
        ((TextView) row.findViewById(ResUtil.getId("sdk7477_item_pay_record_time"))).setText(record.getPay_time());
        TextView state = (TextView) row.findViewById(ResUtil.getId("sdk7477_item_pay_record_state"));
        state.setText(record.isPaySuccess() ? "成功" : "失败");
        state.setTextColor(context.getResources().getColor(ResUtil.getColorId(
                record.isPaySuccess() ? "sdk7477_color_success" : "sdk7477_color_failed")));
        row.setOnClickListener(reportClick(position));
    }
}
