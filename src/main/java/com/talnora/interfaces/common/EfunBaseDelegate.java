/*
 * Base for feature delegates. Subclasses must implement init, and they inherit the do-nothing
 * lifecycle defaults and an empty application-start hook. They can also check for the main thread
 * and log a warning when a call arrives off it.
 */
package com.talnora.interfaces.common;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.talnora.core.tools.EfunLogUtil;

/**
 * 功能代理（delegate）的基类：门面把调用与生命周期转给代理，代理再交给各区实现。
 */
public abstract class EfunBaseDelegate implements ILifeCircle {

    public abstract void init(Activity activity);

    /**
     * 应用启动时调用一次
     */
    public void onApplicationCreate(Context context) {
    }

    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 提示接口须在主线程调用
     */
    protected void showMsg(Activity activity) {
        EfunLogUtil.logE(getClass().getSimpleName(), "请在主线程调用该接口，当前线程：" + Thread.currentThread().getName()
                + (activity == null ? "，且Activity为空" : ""));
    }
}
