/*
 * Called with no arguments from PlatformActivity.finish when the page was opened as the single
 * bind-phone entry.
 */
package com.meldaro.twplatform.entrance;

/**
 * 平台页面关闭时的回调
 */
public interface OnPageCloseCallBack {
    void callBack();
}
