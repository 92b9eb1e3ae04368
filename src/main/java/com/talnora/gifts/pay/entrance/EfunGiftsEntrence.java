/*
 * Lazily created singleton whose pre-payment dialog step logs its arguments and at once reports
 * success, so the payment flow goes on without any dialog.
 */
package com.talnora.gifts.pay.entrance;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.gifts.pay.callback.EfunPayDialogCallback;

/**
 * 储值礼包入口（韩国储值前弹板）。没有礼包资料，弹板不展示，直接继续储值。
 */
public class EfunGiftsEntrence {

    private static final String TAG = "EfunGiftsEntrence";

    private static EfunGiftsEntrence entrence;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized EfunGiftsEntrence getEntrence() {
        if (entrence == null) {
            entrence = new EfunGiftsEntrence();
        }
        return entrence;
    }

    /**
     * 清除礼包状态；没有保存任何礼包状态
     */
    public void efunPayGiftsClear(Activity activity) {
        EfunLogUtil.logD(TAG, "efunPayGiftsClear");
    }

    public void efunStarPayDialog(Activity activity, String productId, int roleLevel, int vipLevel,
                                  EfunPayDialogCallback callback, int popType) {
        EfunLogUtil.logD(TAG, "efunStarPayDialog productId:" + productId + " roleLevel:" + roleLevel);
        // Runs synchronously on the caller's thread; a null callback throws NullPointerException.
        callback.onSuccess();
    }
}
