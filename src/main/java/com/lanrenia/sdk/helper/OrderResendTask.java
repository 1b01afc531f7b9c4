/*
 * Each run walks every saved pay order. Orders already retried 14 or more times are deleted, and
 * the rest are re-sent through AccountHelper.resendPayOrder, which deletes them on success or
 * raises their count.
 */
package com.lanrenia.sdk.helper;

import com.lanrenia.sdk.db.PayOrderDao;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;

import java.util.List;
import java.util.TimerTask;

class OrderResendTask extends TimerTask {
    final OrderResendStarter starter;

    OrderResendTask(OrderResendStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        List<PayH5OrderBean> orders = PayOrderDao.getInstance(starter.context).queryAll();
        if (orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).getTimes() >= 14) {
                    PayOrderDao.getInstance(starter.context).delete(orders.get(i));
                } else {
                    starter.accountHelper.resendPayOrder(starter.context, orders.get(i));
                }
            }
        }
    }
}
