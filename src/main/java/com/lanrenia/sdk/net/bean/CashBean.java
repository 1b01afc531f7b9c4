/*
 * One coupon of User/couponList. isRead is set locally from the read ids kept in prefs.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CashBean implements Serializable {

    private String userticketid;
    public boolean isRead;

    public String getUserticketid() {
        return userticketid;
    }

}
