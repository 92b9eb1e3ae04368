/*
 * Keeps one lazily created shared instance that ties ad-service lifecycle hooks to Facebook
 * app-event logging. Most lifecycle hooks only write a debug log, while efunS2SRunEvery passes the
 * context on to the two AdvertUtil helpers. Each efunFb method builds a Bundle of event
 * parameters. It then logs at once if FacebookSdk is already initialized, or starts SDK
 * initialization and logs the same event from the completion callback. The instance keeps no state
 * beyond itself.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.EfunLogUtil;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

public class EfunAdsEntrance {
    /**
     * facebook content type
     */
    public static final String DEFAULT_CONTENT_TYPE ="product";
    /**
     * facebook currency
     */
    public static final String DEFAULT_CURRENCY = "USD";

    /**
     * Created on the first getInstance call and reused after that; nothing resets it.
     */
    private static EfunAdsEntrance efunAdsEntrance;

    /**
     * The context argument is never read, so every call returns the same object whichever context
     * is passed.
     */
    public static EfunAdsEntrance getInstance(Context context) {
        if (null == efunAdsEntrance) {
            efunAdsEntrance = new EfunAdsEntrance();
        }
        return efunAdsEntrance;
    }

    /**
     * google服务接收广播使用
     *
     * @param context
     * @param intent
     * @return void
     */
    public void efunGAonReceive(Context context, Intent intent) {
        EfunLogUtil.logD("ads", "efunGAonReceive");
    }

    /**
     * s2s run() or runOnly() 每次运行中需要的
     *
     * @param context
     * @return void
     */
    public void efunS2SRunEvery(Context context) {
        // Runs on each S2S run: first the AppsFlyer helper, then the Facebook helper, each given
        // the same context.
        EfunLogUtil.logD("ads", "efunS2SRunEvery");
        //appFlyersdk
        AdvertUtil.AdsAppflyer.appFlyer(context);

        //facebook sdk
        AdvertUtil.AdsFacebook.facebook(context);

    }

    /**
     * s2s 结束时处理的相关内容
     *
     * @param context
     * @return void
     */
    public void efunS2SonDestroy(Context context) {
        EfunLogUtil.logD("ads", "efunS2SonDestroy");
    }

    /**
     * s2s 服务停止时
     *
     * @param context
     * @param intent
     * @return void
     */
    public void efunS22onStopServic(Context context, Intent intent) {
        Log.e("ads", "efunS22onStopServic");
        EfunLogUtil.logD("ads", "efunGAonReceive");
    }

    /**
     * google 服务运行时 只需要run一次
     *
     * @param context
     * @param intent
     * @param flags
     * @return void
     */
    public void efunOnlyOnceForADS(Context context, Intent intent, int flags) {
        EfunLogUtil.logD("ads", "efunOnlyOnceForADS");
    }

    /**
     * S2S相关数据返回 只需要run一次
     */
    public void efunS2SResultRunOnlyOne(Context context) {
        EfunLogUtil.logD("ads", "efunS2SResultRunOnlyOne");
    }

    /**
     * Returns without logging when context is null or productId or price is null or empty. The
     * price text is parsed with Double.valueOf, so "9.99" is sent as value 9.99 in USD. Text that
     * is not a number throws NumberFormatException. That happens on the caller's thread when the
     * SDK is ready, and inside the init callback otherwise.
     */
    public void efunFbLogPurchase(final Context context, String productId, final String price){
        EfunLogUtil.logD("productID:"+productId+" ===price:"+price);
        if (context == null || TextUtils.isEmpty(productId) || TextUtils.isEmpty(price)){
            return;
        }
        // The quantity is always one, stored as the string "1". The currency and content type come
        // from the class constants, and the content id is the product id.
        final Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, "1");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, DEFAULT_CURRENCY);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, DEFAULT_CONTENT_TYPE);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        // The logger is used directly only when the SDK reports it is initialized. Otherwise the
        // event is deferred until initialization completes.
        if(FacebookSdk.isInitialized()) {
            EfunLogUtil.logD("FacebookSdk.isInitialized()");
            AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,
                    Double.valueOf(price),
                    parameters);
        }else{
            EfunLogUtil.logD("new FacebookSdk.isInitialized()");
            // Initialization gets the application context, but the callback builds its logger from
            // the caller's context. That is why context, price and parameters are final: the
            // callback captures them.
            FacebookSdk.sdkInitialize(context.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(context).logEvent(AppEventsConstants.EVENT_NAME_PURCHASED,
                            Double.valueOf(price),
                            parameters);
                }
            });
        }
    }

    /**
     * Does not check its arguments, unlike the purchase method. A null cxt throws in either
     * branch, and a null contentId is stored as is. The payment-info flag is 1 only for a positive
     * total: 4.99 gives 1, while 0.0 or a negative total gives 0. The item count is stored as an
     * int here, not a string.
     */
    public void efunFbLogInitiatedCheckoutEvent(final Context cxt, String contentId, final double totalPrice){
        final Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, DEFAULT_CONTENT_TYPE);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, totalPrice>0 ? 1 : 0);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, DEFAULT_CURRENCY);
        if(FacebookSdk.isInitialized()) {
            EfunLogUtil.logD("FacebookSdk.isInitialized()");
            AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
                    totalPrice,
                    parameters);
        }else{
            EfunLogUtil.logD("new FacebookSdk.isInitialized()");
            FacebookSdk.sdkInitialize(cxt.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,
                            totalPrice,
                            parameters);
                }
            });
        }
    }

    /**
     * Logs a completed-registration event with no value amount. registrationMethod is stored
     * unchecked, so null is passed through in the Bundle.
     */
    public void efunFbLogRegistrationEvent(final Context cxt, String registrationMethod){
        final Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
        if(FacebookSdk.isInitialized()) {
            EfunLogUtil.logD("FacebookSdk.isInitialized()");
            AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
        }else{
            EfunLogUtil.logD("new FacebookSdk.isInitialized()");
            FacebookSdk.sdkInitialize(cxt.getApplicationContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    AppEventsLogger.newLogger(cxt).logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
                }
            });
        }
    }

}
