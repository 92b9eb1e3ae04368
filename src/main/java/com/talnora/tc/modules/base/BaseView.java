/*
 * Shared view contract that presenters call back into for toasts, a loading indicator and the
 * hosting Activity.
 */
package com.talnora.tc.modules.base;

import android.app.Activity;

/**
 * 各页面(Fragment/Dialog)对Presenter提供的基础能力
 */
public interface BaseView {

    void toast(CharSequence msg);

    void showLoading();

    /**
     * @return true 表示有正在显示的加载框并已关闭
     */
    boolean hideLoading();

    Activity getAty();
}
