package com.talnora.interfaces.feature.pay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.os.ads.EfunAdsEntrance;

/**
 * 储值相关的统计：发起结账与购买成功。统计失败只记日志，不影响储值流程。
 */
public class EfunPayUtil {

    private static final String TAG = "EfunPayUtil";

    /**
     * 储值前是否展示弹板（韩国）；没有配置，不展示
     */
    public static boolean isShowPayDialog(Activity activity) {
        return false;
    }

    public static void efunFbLogInitiatedCheckoutEvent(Activity activity, String sku, String payMoney) {
        try {
            if (EfunConfigUtil.isFbEvent(activity)) {
                // The Facebook checkout event gets the amount as a double; a bad string becomes 0
                // instead of failing.
                EfunAdsEntrance.getInstance(activity).efunFbLogInitiatedCheckoutEvent(activity, sku, toDouble(payMoney));
            }
        } catch (Exception | Error e) {
            EfunLogUtil.logE(TAG, "facebook checkout event failed", e);
        }
    }

    public static void firebaseInitialedCheckout(Activity activity, String sku, String payMoney) {
        try {
            if (EfunConfigUtil.isFirebase(activity)) {
                Bundle bundle = new Bundle();
                bundle.putString("item_id", sku);
                // These are Firebase's begin_checkout event and its item_id and value parameters;
                // value is 0 when payMoney is empty or not a number.
                bundle.putDouble("value", toDouble(payMoney));
                EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, "begin_checkout", bundle);
            }
        } catch (Exception | Error e) {
            EfunLogUtil.logE(TAG, "firebase checkout event failed", e);
        }
    }

    public static void adjustInitialedCheckoutEvent(Activity activity) {
        try {
            if (EfunConfigUtil.isAdjust(activity)) {
                // The Adjust event carries only its name, with no sku or amount.
                EfunAdjustProxy.getInstance().adjustEventTracking(activity, "initiated_checkout");
            }
        } catch (Exception | Error e) {
            EfunLogUtil.logE(TAG, "adjust checkout event failed", e);
        }
    }

    public static void facebookPurchaseTrack(Activity activity, String skuId, String skuPrice) {
        try {
            if (EfunConfigUtil.isFbEvent(activity)) {
                // Unlike the checkout event, the purchase price is passed on as the raw string,
                // without parsing.
                EfunAdsEntrance.getInstance(activity).efunFbLogPurchase(activity, skuId, skuPrice);
            }
        } catch (Exception | Error e) {
            EfunLogUtil.logE(TAG, "facebook purchase event failed", e);
        }
    }

    public static void appsflyerPurchaseTrack(Activity activity, String skuId, String skuPrice) {
        // 没有AppsFlyer，只记录
        EfunLogUtil.logD(TAG, "appsflyer purchase: " + skuId + " " + skuPrice);
    }

    public static void adjustPurchaseTrack(Activity activity, String skuPrice) {
        try {
            if (EfunConfigUtil.isAdjust(activity)) {
                // This is the same Adjust call as the checkout, with the event name purchase.
                EfunAdjustProxy.getInstance().adjustEventTracking(activity, "purchase");
            }
        } catch (Exception | Error e) {
            EfunLogUtil.logE(TAG, "adjust purchase event failed", e);
        }
    }

    public static void madhousePurchaseTrack(Activity activity, String skuId, String skuPrice) {
        // 没有Madhouse，只记录
        EfunLogUtil.logD(TAG, "madhouse purchase: " + skuId + " " + skuPrice);
    }

    /**
     * Turns a money string into a double without throwing: null or "" gives 0, " 4.99 " is trimmed
     * and gives 4.99, and "NT$30" fails parsing and gives 0.
     */
    private static double toDouble(String money) {
        if (TextUtils.isEmpty(money)) {
            return 0;
        }
        try {
            return Double.parseDouble(money.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
