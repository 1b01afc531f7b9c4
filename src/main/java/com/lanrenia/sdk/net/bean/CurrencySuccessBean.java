/*
 * Reply of pay/payPlatformGame: the order paid with platform coins, the amount taken and the
 * balance left.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CurrencySuccessBean implements Serializable {

    private String orderid;
    private String pay_money;
    private String coin_money;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getCoin_money() {
        return coin_money;
    }

    public void setCoin_money(String coin_money) {
        this.coin_money = coin_money;
    }

}
