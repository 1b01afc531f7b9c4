/*
 * Reply of user/getHandCoin: the user's platform-coin balance.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class MobileCoinBean implements Serializable {

    private String coin_money;

    public String getCoin_money() {
        return coin_money;
    }

    public void setCoin_money(String coin_money) {
        this.coin_money = coin_money;
    }

}
