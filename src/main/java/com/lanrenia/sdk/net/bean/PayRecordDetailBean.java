/*
 * One order of userlog/paylog. paySuccess is set locally by the record list it is shown in.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

/**
 * Order state as the server sent it; PayRecordAdapter chooses "成功" or "失败" from isPaySuccess, not
 * from this value.
 */
public class PayRecordDetailBean implements Serializable {

    private String orderid;
    private String goods_name;
    /**
     * Kept as the reply's text and shown unchanged in the record row.
     */
    private String pay_money;
    private String pay_type;
    private int status;
    private String pay_time;
    /**
     * Defaults to false, so a record whose list never calls setPaySuccess is shown as "失败".
     */
    private boolean paySuccess;

    public String getOrderid() {
        return orderid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPay_type() {
        return pay_type;
    }

    public int getStatus() {
        return status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

}
