/*
 * Rows of the recharge record lists (layout sdk7477_item_pay_record): goods name, amount, order
 * id, pay time and the state "成功" or "失败" from isPaySuccess. A tap on a row calls the
 * OnItemClickListener with its position. setData swaps in the page's list object itself.
 */
package com.lanrenia.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrenia.sdk.net.bean.PayRecordDetailBean;
import com.lanrenia.sdk.util.ResUtil;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<PayRecordDetailBean> data;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public PayRecordAdapter(List<PayRecordDetailBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    public void setData(List<PayRecordDetailBean> data) {
        this.data = data;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayout("sdk7477_item_pay_record"), parent, false);
        }
        PayRecordDetailBean record = data.get(position);
        ((TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_pay_record_name"))).setText(record.getGoods_name());
        ((TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_pay_record_money"))).setText(record.getPay_money());
        ((TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_pay_record_order"))).setText(record.getOrderid());
        ((TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_pay_record_time"))).setText(record.getPay_time());
        TextView state = (TextView) convertView.findViewById(ResUtil.getId("sdk7477_item_pay_record_state"));
        state.setText(record.isPaySuccess() ? "成功" : "失败");
        state.setTextColor(context.getResources().getColor(ResUtil.getColorId(
                record.isPaySuccess() ? "sdk7477_color_success" : "sdk7477_color_failed")));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }
}
