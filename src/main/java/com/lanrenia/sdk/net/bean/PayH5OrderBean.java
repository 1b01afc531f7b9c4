/*
 * One H5 order still to be reported to the tg host (pay_log_fix): a row of db.PayOrderDao, with
 * times = how many reports have failed so far.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class PayH5OrderBean implements Serializable {
    private String uid;
    private String username;
    private String orderId;
    private String payMoney;
    private int times;

    public PayH5OrderBean() {
    }

    public PayH5OrderBean(String uid, String username, String orderId, String payMoney) {
        this.uid = uid;
        this.username = username;
        this.orderId = orderId;
        this.payMoney = payMoney;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
