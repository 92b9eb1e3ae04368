/*
 * Delegates payment calls. Each call asks EfunPayFactory for the implementation matching the
 * request's pay type, forwards the call to it, and keeps it in mEfunPay so that later Activity
 * lifecycle events reach it. Product queries and order checks fall back to Google when no type is
 * given. Promo checks and promo consumption always use Google. Lifecycle events that arrive before
 * any payment call are dropped.
 */
package com.talnora.interfaces.feature.pay;

import android.app.Activity;
import android.content.Intent;

import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;

/**
 * 储值代理：每次调用由工厂按储值类型创建实现，并保留最近一个以转发生命周期
 */
public class EfunPay extends EfunBaseDelegate implements IEfunPay {

    /**
     * Holds only the implementation from the latest call. Each new call replaces it, so an earlier
     * one stops receiving lifecycle events and onActivityResult.
     */
    private IEfunPay mEfunPay;

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void pay(Activity activity, EfunPayEntity efunPayEntity) {
        // pay has no fallback: the entity's pay type goes to the factory as is, even when it is
        // null.
        mEfunPay = EfunPayFactory.getInstance().create(activity, efunPayEntity.getPayType());
        mEfunPay.pay(activity, efunPayEntity);
    }

    @Override
    public void checkPayOrderPurchase(Activity activity, EfunCheckPayOrdersEntity efunCheckPayOrdersEntity) {
        mEfunPay = EfunPayFactory.getInstance().create(activity, googleIfUnset(efunCheckPayOrdersEntity.getPayType()));
        mEfunPay.checkPayOrderPurchase(activity, efunCheckPayOrdersEntity);
    }

    @Override
    public void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity efunQueryProductDetailEntity) {
        mEfunPay = EfunPayFactory.getInstance().create(activity, googleIfUnset(efunQueryProductDetailEntity.getPayType()));
        mEfunPay.efunPayProductsInfoWithIDs(activity, efunQueryProductDetailEntity);
    }

    @Override
    public void checkPromoProductPurchase(Activity activity, EfunCheckPromoOrdersEntity efunCheckPromoOrdersEntity) {
        mEfunPay = EfunPayFactory.getInstance().create(activity, EfunPayType.PAY_GOOGLE);
        mEfunPay.checkPromoProductPurchase(activity, efunCheckPromoOrdersEntity);
    }

    @Override
    public void consumePromoProductPurchase(Activity activity, EfunConsumePromoOrdersEntity efunConsumePromoOrdersEntity) {
        mEfunPay = EfunPayFactory.getInstance().create(activity, EfunPayType.PAY_GOOGLE);
        mEfunPay.consumePromoProductPurchase(activity, efunConsumePromoOrdersEntity);
    }

    /**
     * 商品查询与补单只有Google储值，未指定类型时按Google处理
     */
    private static EfunPayType googleIfUnset(EfunPayType payType) {
        return payType == null ? EfunPayType.PAY_GOOGLE : payType;
    }

    @Override
    public void onResume(Activity activity) {
        // Null before the first payment call, which is why every lifecycle forward checks it
        // first.
        if (mEfunPay != null) {
            mEfunPay.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mEfunPay != null) {
            mEfunPay.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mEfunPay != null) {
            mEfunPay.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mEfunPay != null) {
            mEfunPay.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (mEfunPay != null) {
            mEfunPay.onRestart(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The result goes to whichever implementation was stored last. If another payment call
        // came in after a screen was started, that newer implementation receives the result.
        if (mEfunPay != null) {
            mEfunPay.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
