/*
 * Reply of pay/payPlatformGame: the platform order paid with platform coins.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CurrencySuccessBean implements Serializable {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }

}
