/*
 * Stand-in for the OneStore in-app purchase client (KR builds only; the TW build never starts the
 * OneStore screens). There is no OneStore app here: the client connects, owns nothing, and every
 * purchase answers "user cancelled" (not purchased). Answers are posted to the main thread.
 */
package com.onestore.iap.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PurchaseClient {

    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;
    public static final int RESULT_SERVICE_UNAVAILABLE = 2;

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();

        /** OneStore service is missing or too old */
        void onErrorNeedUpdate();
    }

    public interface ResultListener<T> {
        void onSuccess(T result);

        void onError(int code, String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected = false;

    /**
     * Both arguments are ignored; the OneStore client uses the public key to verify purchase
     * signatures.
     */
    public PurchaseClient(Context context, String base64PublicKey) {
    }

    public void connect(final ConnectionListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onConnected();
            }
        });
    }

    public void terminate() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void queryPurchases(final ResultListener<List<PurchaseData>> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onError(RESULT_SERVICE_UNAVAILABLE, "not connected");
                    return;
                }
                listener.onSuccess(new ArrayList<PurchaseData>());
            }
        });
    }

    public void consume(final PurchaseData purchaseData, final ResultListener<PurchaseData> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // nothing is ever bought here, so nothing can be consumed
                listener.onError(connected ? RESULT_ITEM_NOT_OWNED : RESULT_SERVICE_UNAVAILABLE, "item not owned");
            }
        });
    }

    public void launchPurchase(Activity activity, String productId, String developerPayload, final ResultListener<PurchaseData> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(connected ? RESULT_USER_CANCELED : RESULT_SERVICE_UNAVAILABLE, "not purchased");
            }
        });
    }
}
