/*
 * Reply of app/init: data is the switch JSON, AES-encrypted with the app key (see CryptoUtil).
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class DataBean implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
