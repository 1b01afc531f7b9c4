/*
 * Checked exception carrying a numeric server code with its message, or wrapping another exception
 * with code zero.
 */
package com.lanrenia.sdk.request;

public class ApiException extends Exception {

    private int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public ApiException(Exception e) {
        super(e);
    }

}
