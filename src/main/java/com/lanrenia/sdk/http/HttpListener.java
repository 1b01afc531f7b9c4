/*
 * Listener of one HttpClient request. Callers subclass it anonymously with a concrete T (a bean,
 * a List of beans, or String for the raw data text); HttpClient reads T from that subclass to
 * parse the reply's data. Both methods are called on the main thread, and onError always gets an
 * ApiException.
 */
package com.lanrenia.sdk.http;

public interface HttpListener<T> {

    void onError(Exception error);

    void onSuccess(T data);

}
