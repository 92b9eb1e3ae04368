/*
 * Base class for the two blocking S2S statistics requests. Callers set the context and the
 * parameters through the setters, then call one request method from a background thread.
 */
package com.talnora.ads.base;

import android.content.Context;

import com.talnora.ads.bean.AdsHttpParams;

/**
 * @描述: S2S请求处理的基类，两个请求都在调用方的后台线程上阻塞执行
 */
public abstract class BaseAds {

    /**
     * Both fields must be set before either request method runs: AdsImpl reads
     * context.getPackageName() and httpParams.getGameCode(), and throws NullPointerException if
     * either is unset.
     */
    protected Context context;
    protected AdsHttpParams httpParams;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHttpParams(AdsHttpParams httpParams) {
        this.httpParams = httpParams;
    }

    /**
     * 应用启动统计，返回服务器内容，失败返回 null
     */
    public abstract String adsStatistics() throws Exception;

    /**
     * 渠道安装统计，返回服务器内容，失败返回 null
     */
    public abstract String installThirdplatStatistics() throws Exception;
}
