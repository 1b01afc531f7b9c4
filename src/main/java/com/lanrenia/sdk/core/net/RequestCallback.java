/*
 * Result of one HttpHelper request. Both methods get back the URL the request was made with;
 * onSuccess gets the body as a String. Called on an OkHttp thread.
 */
package com.lanrenia.sdk.core.net;

public interface RequestCallback {

    void onSuccess(String url, Object response);

    void onFailure(String url, Throwable t);

}
