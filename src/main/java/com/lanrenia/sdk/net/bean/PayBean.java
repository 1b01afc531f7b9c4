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

    public String getPay_url() {
        return pay_url;
    }

    public String getReferer() {
        return referer;
    }

}
