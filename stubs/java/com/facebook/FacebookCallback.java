package com.facebook;

/**
 * Stand-in for the Facebook SDK callback type (no Facebook SDK is linked in this build).
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
