package com.talnora.ads.callback;

import android.content.Context;
import android.content.Intent;

/**
 * S2S广告接口，各区的实现类由 EfunAdsPlatform 按 marketCode 反射创建。
 * intent 可能为空（不经过 Service 启动时）。
 */
public interface S2SListener {

    /**
     * 每次启动都执行
     */
    void s2sRunEvery(Context context, Intent intent, int flags);

    void s2sonDestroy(Context context);

    /**
     * As with the other callbacks, intent may be null; EfunAdsPlatform passes null and flags 0.
     */
    void s2sonStopServic(Context context, Intent intent);

    /**
     * 只需要执行一次
     */
    void onlyOnceForADS(Context context, Intent intent, int flags);

    /**
     * S2S请求成功返回后只执行一次
     */
    void s2sResultRunOnlyOne(Context context);
}
