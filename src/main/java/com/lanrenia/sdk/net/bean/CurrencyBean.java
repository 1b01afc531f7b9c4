/*
 * One platform-coin log entry of userlog/handCoinLog. type 1 = coins in, 2 = coins spent.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CurrencyBean implements Serializable {

    private String orderid;
    private String money;
    private int type;
    private String remark;
    private String time;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
