/*
 * Shows the purchase-inducement gift page and turns a gift chosen there into a Google Play
 * purchase. efunShowIapInduceView clears earlier gift state and checks the scene. It then builds
 * three callbacks and hands them to the TW gifts entrance, which reports page closure, network
 * events and the chosen product id through them. When a product id arrives, it registers a wallet
 * listener that reports successful purchases to the caller. It then starts BillingActivity with a
 * pay entity built from the induce entity.
 */
package com.talnora.interfaces.feature.induce.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.gifts.pay.callback.EfunGiftActivityFinishCallback;
import com.talnora.gifts.pay.callback.EfunGiftPaymentCallback;
import com.talnora.gifts.pay.callback.EfunNetworkCallback;
import com.talnora.gifts.pay.entrance.EfunGiftsEntrence;
import com.talnora.gifts.pay.entrance.EfunGiftsTWEntrence;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.induce.IEfunInduce;
import com.talnora.os.sdk.google.BillingActivity;
import com.talnora.sdk.callback.EfunInduceCallback;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunInduceEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;

public class EfunInduceTW extends EfunBaseProduct implements IEfunInduce {

    private static final String SDK_TAG = EfunInduceTW.class.getSimpleName();

    @Override
    public void efunShowIapInduceView(final Activity activity, final EfunInduceEntity entity) {

        // The general entrance's gift clear runs first, so it happens even when the scene check
        // below returns early.
        EfunGiftsEntrence.getEntrence().efunPayGiftsClear(activity);
        // The caller's callback may be null; every use below is guarded.
        final EfunInduceCallback callback = entity.getInduceCallback();
        String inducePaySence = entity.getInduceScene();
        // An empty scene stops here: the caller gets onError with the same message and no page is
        // requested.
        if (TextUtils.isEmpty(inducePaySence)) {
            EfunLogUtil.logE(SDK_TAG, "誘導儲值場景[InduceScene]為空");
            if (callback != null) {
                callback.onError("誘導儲值場景[InduceScene]為空");
            }
            return;
        }
        // Activity活动结束时的回调
        EfunGiftActivityFinishCallback finishCallback = new EfunGiftActivityFinishCallback() {
            @Override
            public void onFinish() {
                EfunLogUtil.logD(SDK_TAG, "退出诱导页面");
                if (callback != null) {
                    callback.onPageClosed();
                }
            }
        };
        // 与服务器之间通信的回调
        EfunNetworkCallback requestCallback = new EfunNetworkCallback() {
            @Override
            public void requestError(String errorMessage) {
                EfunLogUtil.logD(SDK_TAG, "诱导EfunNetworkCallback requestError:  " + errorMessage);
                if (callback != null) {
                    // The raw errorMessage is only logged; the caller receives a fixed
                    // network-failure message instead.
                    callback.onError("網絡請求失敗");
                }
            }

            @Override
            public void beforeRequestInUIThread() {
                EfunLogUtil.logD(SDK_TAG, "诱导EfunNetworkCallback beforeRequestInUIThread");

            }

            @Override
            public void afterRequestInUIThread() {
                EfunLogUtil.logD(SDK_TAG, "诱导EfunNetworkCallback afterRequestInUIThread");
            }
        };
        // 处理支付的回调,返回支付的商品ID
        EfunGiftPaymentCallback paymentCallback = new EfunGiftPaymentCallback() {
            @Override
            public void onSuccess(String productList) {
                EfunLogUtil.logD(SDK_TAG, "诱导EfunGiftPaymentCallback : " + productList);
                // The whole string delivered as productList is used directly as one product id.
                String productId = productList;
                // With no id, a toast asks the user to close the page and the caller's callback is
                // not notified.
                if (TextUtils.isEmpty(productId)) {
                    EfunLogUtil.logE(SDK_TAG, "诱导储值获取商品id失败");
                    EfunToast.showS(activity, "獲取商品信息時發生錯誤，請關閉當前頁面");
                    return;
                }
                // The listener is registered before BillingActivity starts, so it is in place when
                // the wallet result comes back. Failed purchases are only logged, and the caller
                // receives no error for them.
                EfunWalletService.getInstance().addWalletListeners(new EfunWalletListener() {
                    @Override
                    public void efunWallet(EfunBaseWalletBean bean) {
                        if (bean.isPurchaseSuccess()) {
                            if (callback != null) {
                                callback.onPaySuccess();
                            }
                        } else {
                            EfunLogUtil.logI(SDK_TAG, "诱导储值购买商品失败");
                        }
                    }
                });
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(activity, BillingActivity.class);
                // The pay entity uses the Google pay type, the induce entity's user, server, role
                // and remark data, and the chosen product id. The last three positional arguments
                // are fixed as two empty strings and null.
                EfunPayEntity payEntity = new EfunPayEntity(EfunPayType.PAY_GOOGLE, entity.getUserId(),
                        entity.getServerCode(), entity.getRoleId(), entity.getRoleName(), entity.getRoleLevel(),
                        entity.getRemark(), productId, "", "", null);
                intent.putExtra("efunPayEntity", payEntity);
                // The extras tag the billing run with the fixed activity code InducePay and pass
                // the induce scene under payType.
                intent.putExtra("activityCode", "InducePay");
                intent.putExtra("payType", entity.getInduceScene());
                activity.startActivity(intent);
            }
        };
        EfunGiftsTWEntrence giftsEntrence = EfunGiftsTWEntrence.getEntrence();
        // Arguments are positional: the activity, user id, the constant 1, role level and scene,
        // then the payment, network and finish callbacks built above.
        giftsEntrence.setPayGifts(activity, entity.getUserId(), 1, entity.getRoleLevel(),
                entity.getInduceScene(), paymentCallback, requestCallback, finishCallback);

    }

}
