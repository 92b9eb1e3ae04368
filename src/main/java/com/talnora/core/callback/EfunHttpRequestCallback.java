package com.talnora.core.callback;

/**
 * Http请求回调
 *
 * @param <T>
 */
public interface EfunHttpRequestCallback<T> {

    /**
     * 请求成功
     *
     * @param result 请求信息
     */
    public void onSuccess(T result);

    /**
     * 请求失败
     *
     * @param str 包含的现实了对应的错误信息
     */
    public void onFailed(String str);

    /**
     * 请求取消
     */
    public void onCancelled();
}
