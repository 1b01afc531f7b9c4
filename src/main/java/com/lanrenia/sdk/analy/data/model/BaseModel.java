package com.lanrenia.sdk.analy.data.model;

/**
 * The analytics server's reply: {"code": int, "message": String}. Code 200 means the report was
 * taken.
 */
public class BaseModel {
    protected int code;
    protected String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
