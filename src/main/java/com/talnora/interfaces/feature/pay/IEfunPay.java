/*
 * Contract that every pay method implements: paying, recovering unfinished orders, querying
 * product details, and checking and consuming promo products. EfunPayFactory returns
 * implementations chosen by pay type, and lifecycle callbacks reach them through ILifeCircle. Each
 * call takes the current Activity and an entity that carries its parameters.
 */
package com.talnora.interfaces.feature.pay;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;

/**
 * 储值接口，各储值方式实现它，并通过 ILifeCircle 接收生命周期
 */
public interface IEfunPay extends ILifeCircle {

    /**
     * Interface fields are implicitly static final, so every implementation shares this "IEfunPay"
     * log tag.
     */
    String TAG = IEfunPay.class.getSimpleName();

    /**
     * 储值
     */
    void pay(Activity activity, EfunPayEntity efunPayEntity);

    /**
     * 查询并处理未完成的储值订单（补单）
     */
    void checkPayOrderPurchase(Activity activity, EfunCheckPayOrdersEntity efunCheckPayOrdersEntity);

    /**
     * 查询商品详情
     */
    void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity efunQueryProductDetailEntity);

    /**
     * 查询促销品
     */
    void checkPromoProductPurchase(Activity activity, EfunCheckPromoOrdersEntity efunCheckPromoOrdersEntity);

    /**
     * 消耗促销品
     */
    void consumePromoProductPurchase(Activity activity, EfunConsumePromoOrdersEntity efunConsumePromoOrdersEntity);
}
