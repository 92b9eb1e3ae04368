/*
 * Japan purchase-limit check that approves every purchase.
 */
package com.talnora.os.jp.entrance.login;

import android.app.Activity;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.os.jp.callback.EfunPurchaseLimitCallback;

/**
 * 日本市场登录平台（储值部分）
 */
public class EfunLoginPlatform {

    /**
     * 储值限额检查。没有年龄与限额资料，不限制，直接储值。
     */
    public static void checkPurchaseLimit(Activity activity, String productId, EfunPurchaseLimitCallback callback) {
        EfunLogUtil.logI("EfunLoginPlatform", "checkPurchaseLimit productId:" + productId);
        // startPay runs on the caller's thread before this method returns; cancelPay is never
        // called here.
        callback.startPay();
    }
}
