/*
 * Two-outcome callback of most ServerApi calls: the parsed result, or the error as message text.
 */
package com.lanrenia.sdk.request;

public interface ApiCallback<T> {

    void onSuccess(T data);

    void onError(String msg);

}
