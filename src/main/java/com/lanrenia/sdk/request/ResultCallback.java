/*
 * Two-outcome callback whose error side receives the ApiException itself, keeping its code.
 */
package com.lanrenia.sdk.request;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(ApiException e);

}
