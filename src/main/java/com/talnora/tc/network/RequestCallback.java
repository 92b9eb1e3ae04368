/*
 * Two-outcome result callback: the response text on success, and an error signal that carries no
 * details.
 */
package com.talnora.tc.network;

/**
 * HttpRequestClient的回调，在主线程执行
 */
public interface RequestCallback {
    void onSuccess(String response);

    void onError();
}
