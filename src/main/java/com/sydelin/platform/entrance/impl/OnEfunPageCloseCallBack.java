/*
 * One-method callback with no arguments, so it says only that a page closed, not which one.
 */
package com.sydelin.platform.entrance.impl;

/**
 * 平台页面关闭时通知调用方
 */
public interface OnEfunPageCloseCallBack {
    void callBack();
}
