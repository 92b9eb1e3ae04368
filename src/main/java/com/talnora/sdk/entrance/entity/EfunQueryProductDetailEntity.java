/*
 * Holds a pay type, a list of product IDs and a callback for a product-detail query; the
 * constructor keeps its own copy of the IDs.
 */
package com.talnora.sdk.entrance.entity;

import com.talnora.sdk.callback.EfunQuerySkuDetailsCallback;
import com.talnora.sdk.entrance.constant.EfunPayType;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询商品详情参数
 */
public class EfunQueryProductDetailEntity {
    private EfunPayType payType;
    private ArrayList<String> productIds;
    private EfunQuerySkuDetailsCallback callback;

    public EfunPayType getPayType() {
        return payType;
    }

    public ArrayList<String> getProductIds() {
        return productIds;
    }

    public EfunQuerySkuDetailsCallback getCallback() {
        return callback;
    }

    public EfunQueryProductDetailEntity(EfunPayType payType, List<String> productIds, EfunQuerySkuDetailsCallback callback) {
        this.payType = payType;
        // Because of the copy, later changes to the caller's list are not seen here. A null list
        // becomes an empty one, so passing null gives getProductIds a list of size 0 rather than
        // null.
        this.productIds = productIds == null ? new ArrayList<String>() : new ArrayList<String>(productIds);
        this.callback = callback;
    }

}
