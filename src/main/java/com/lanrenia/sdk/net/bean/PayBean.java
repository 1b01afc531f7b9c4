/*
 * Reply of pay/beginpay_android: the platform order id and the pay page to open, with the Referer
 * header that page expects.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class PayBean implements Serializable {

    private String orderid;
    private String pay_url;
    private String referer;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

}
