package com.talnora.google.tokenmanager;

import android.content.Context;

/**
 * firebase token监听，由{@link EfunFirebaseFlushManager}管理
 */
public interface EfunFireTokenCallback {

    /**
     * token刷新
     */
    void flushToken(Context context, String firebaseToken);

    /**
     * 注册监听时已有token
     */
    void tokenResult(Context context, String firebaseToken);
}
