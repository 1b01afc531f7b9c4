/*
 * One gift card of card/cardlist, card/cardlistVip, card/getCardLog, or the card claimed by card/getcard
 * and card/getCardVip. status 0 = not claimed yet, 1 = claimed; card_num is the code shown once claimed.
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class CardBean implements Serializable {

    private String card_id;
    private String card_name;
    private String card_content;
    private String card_num;
    private int status;
    private String end_time;

    public String getCard_id() {
        return card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_content() {
        return card_content;
    }

    public String getCard_num() {
        return card_num;
    }

    public int getStatus() {
        return status;
    }

    public String getEnd_time() {
        return end_time;
    }

}
