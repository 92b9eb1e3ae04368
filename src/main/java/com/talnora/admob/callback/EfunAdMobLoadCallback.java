/*
 * Two-method callback for the result of a load. Each method receives a Bundle, and the failure
 * Bundle is where errorCode is read.
 */
package com.talnora.admob.callback;

import android.os.Bundle;

/**
 * 激励视频加载结果回调；失败时 Bundle 里有 errorCode
 */
public interface EfunAdMobLoadCallback {

    void onLoadSuccess(Bundle bundle);

    void onLoadFailed(Bundle bundle);
}
