/*
 * Lazily created singleton whose gift page request reports an error naming the scene and then
 * calls the finish callback, both synchronously, without showing a page or calling
 * paymentCallback.
 */
package com.talnora.gifts.pay.entrance;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.gifts.pay.callback.EfunGiftActivityFinishCallback;
import com.talnora.gifts.pay.callback.EfunGiftPaymentCallback;
import com.talnora.gifts.pay.callback.EfunNetworkCallback;

/**
 * 台湾诱导储值礼包页面入口。没有礼包页面，请求以失败结束并关闭。
 */
public class EfunGiftsTWEntrence {

    private static final String TAG = "EfunGiftsTWEntrence";

    private static EfunGiftsTWEntrence entrence;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized EfunGiftsTWEntrence getEntrence() {
        if (entrence == null) {
            entrence = new EfunGiftsTWEntrence();
        }
        return entrence;
    }

    public void setPayGifts(Activity activity, String userId, int type, String roleLevel, String scene,
                            EfunGiftPaymentCallback paymentCallback, EfunNetworkCallback networkCallback,
                            EfunGiftActivityFinishCallback finishCallback) {
        EfunLogUtil.logD(TAG, "setPayGifts userId:" + userId + " scene:" + scene);
        // Error comes first, then finish; a null networkCallback throws before onFinish is
        // reached, and a null finishCallback throws after the error was reported.
        networkCallback.requestError("no gift page for scene " + scene);
        finishCallback.onFinish();
    }
}
