/*
 * Single method onFinish, called when the web page flow ends.
 */
package com.talnora.sdk.callback;

/**
 * 网页关闭回调
 */
public interface EfunWebviewCallback {

    void onFinish();
}
