package com.talnora.gifts.pay.callback;

/**
 * 储值前弹板的结果
 */
public interface EfunPayDialogCallback {

    /** 继续储值 */
    void onSuccess();

    /** 取消储值 */
    void onCancle();
}
