/*
 * One platform-coin package of HandCoin/listInfo: coin amount and its price.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CoinBean implements Serializable {

    private String id;
    private String coin;
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
