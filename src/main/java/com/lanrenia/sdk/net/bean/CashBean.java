/*
 * One coupon of User/couponList. isRead is set locally from the read ids kept in prefs.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CashBean implements Serializable {

    private String userticketid;
    private String ticket_name;
    private String money;
    private String end_time;
    public boolean isRead;

    public String getUserticketid() {
        return userticketid;
    }

    public void setUserticketid(String userticketid) {
        this.userticketid = userticketid;
    }

    public String getTicket_name() {
        return ticket_name;
    }

    public void setTicket_name(String ticket_name) {
        this.ticket_name = ticket_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

}
