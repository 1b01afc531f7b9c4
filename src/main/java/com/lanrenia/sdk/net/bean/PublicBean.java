/*
 * Wraps a status string that defaults to "1". Both checks are true only when the status is "1".
 */
package com.lanrenia.sdk.net.bean;

import java.io.Serializable;

public class PublicBean implements Serializable{

    String status="1";

    public boolean isWhiteList(){
        return status.equals("1");
    }

    public boolean isNormalUser(){
        return status.equals("1");
    }
}
