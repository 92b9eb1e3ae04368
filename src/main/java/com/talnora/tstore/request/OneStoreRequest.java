/*
 * Wraps three asynchronous PurchaseClient calls (query purchases, consume one purchase, launch a
 * purchase) and routes each outcome to a single ResultListener along with the caller's request
 * code. Each method builds an anonymous PurchaseClient.ResultListener. Its onSuccess maps to
 * onHistory, onConsumed or onPurchased, and its onError maps to onError. A caller with several
 * requests in flight can tell them apart only by the code it passed in. No state is kept, because
 * the client and listener are supplied on every call.
 */
package com.talnora.tstore.request;

import android.app.Activity;

import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

/**
 * OneStore 请求：查询未消耗购买、消耗、购买。结果带请求码交给同一个监听。
 */
public class OneStoreRequest {

    /**
     * Receives every outcome. Errors from all three requests share onError, and the request code
     * is passed through unchanged, so callers must choose distinct codes to tell which request
     * failed.
     */
    public interface ResultListener {
        void onHistory(int requestCode, List<PurchaseData> purchases);

        void onPurchased(int requestCode, PurchaseData purchaseData);

        void onConsumed(int requestCode, PurchaseData purchaseData);

        void onError(int requestCode, int errorCode, String message);
    }

    public void checkHistory(final int requestCode, PurchaseClient client, final ResultListener listener) {
        client.queryPurchases(new PurchaseClient.ResultListener<List<PurchaseData>>() {
            @Override
            public void onSuccess(List<PurchaseData> result) {
                listener.onHistory(requestCode, result);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(requestCode, code, message);
            }
        });
    }

    public void cunsume(final int requestCode, PurchaseClient client, PurchaseData purchaseData, final ResultListener listener) {
        client.consume(purchaseData, new PurchaseClient.ResultListener<PurchaseData>() {
            @Override
            public void onSuccess(PurchaseData result) {
                listener.onConsumed(requestCode, result);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(requestCode, code, message);
            }
        });
    }

    public void purchase(final int requestCode, PurchaseClient client, Activity activity, String productId,
                         String developerPayload, final ResultListener listener) {
        client.launchPurchase(activity, productId, developerPayload, new PurchaseClient.ResultListener<PurchaseData>() {
            @Override
            public void onSuccess(PurchaseData result) {
                listener.onPurchased(requestCode, result);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(requestCode, code, message);
            }
        });
    }
}
