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

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_content() {
        return card_content;
    }

    public void setCard_content(String card_content) {
        this.card_content = card_content;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

}
