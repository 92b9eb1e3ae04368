/*
 * Drives Play billing v3 through a bound service: startSetup binds and, once the service confirms
 * in-app support, sets mSetupDone, which the other calls require. querySkuDetails, queryPurchases
 * and consume throw IabException on any failure, while launchPurchaseFlow reports failure through
 * its listener. A purchase spans two calls: launchPurchaseFlow stores the request code, sku and
 * listener and starts the store's screen, and the activity must pass its onActivityResult to
 * handleActivityResult, which reports to that listener once. Negative codes mark conditions the
 * helper detects itself. dispose unbinds and blocks any later setup.
 */
package com.talnora.googlepay.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.util.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play 储值（billing v3）帮助类：连接服务、查询商品详情与未消耗购买、发起购买、消耗。
 * 不做购买签名校验：没有公钥，是否发币由储值服务器校验决定。
 */
public class IabHelper {

    private static final String TAG = "efunIabHelper";

    public static final int BILLING_API_VERSION = 3;
    public static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Codes the service returns under RESPONSE_CODE; any code outside this list is still passed on
     * unchanged to listeners and exceptions.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Negative codes raised by the helper itself, kept apart from the service's non-negative codes
     * above.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_NOT_SET_UP = -1008;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    /** 每次 getSkuDetails 最多查询的商品数 */
    private static final int SKU_DETAILS_BATCH = 20;

    /**
     * Called synchronously for the early exits and a failed bind, and otherwise later from
     * onServiceConnected.
     */
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * info is null on every failure except a sku mismatch, where the parsed purchase is passed so
     * the caller can still see it.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Application context when available, so the binding is not tied to the calling activity's
     * life.
     */
    private final Context mContext;
    private final String mPackageName;
    /**
     * Null until the service connects and again after a disconnect or dispose; checkSetupDone
     * tests it together with mSetupDone.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * True only after isBillingSupported answered OK; cleared on disconnect and dispose.
     */
    private boolean mSetupDone = false;
    /**
     * One-way flag: once set by dispose, startSetup fails and late connections are ignored.
     */
    private boolean mDisposed = false;

    /**
     * State of one outstanding purchase only; a second launchPurchaseFlow overwrites all three
     * fields.
     */
    private int mRequestCode;
    private String mPurchasingSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        mPackageName = ctx.getPackageName();
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * 连接 Google Play 储值服务。只有 bindService 返回 false 才视为设备不支持储值。
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Both early exits call the listener synchronously, before startSetup returns.
        if (mDisposed) {
            listener.onIabSetupFinished(new IabResult(IABHELPER_NOT_SET_UP, "IabHelper was disposed of"));
            return;
        }
        // Repeated setup after success skips rebinding and reports OK again.
        if (mSetupDone) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            return;
        }
        EfunLogUtil.logD(TAG, "Starting in-app billing setup.");
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                EfunLogUtil.logD(TAG, "Billing service disconnected.");
                // The listener is not told of a disconnect; later calls fail with
                // IABHELPER_NOT_SET_UP until onServiceConnected runs again.
                mService = null;
                mSetupDone = false;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection arriving after dispose is ignored and the listener is not called.
                if (mDisposed) {
                    return;
                }
                mService = IInAppBillingService.Stub.asInterface(service);
                try {
                    // A non-OK answer is passed on with the service's own code, e.g. 3 for billing
                    // unavailable, and mSetupDone stays false.
                    int response = mService.isBillingSupported(BILLING_API_VERSION, mPackageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                // Set before the listener runs so it can issue queries from inside its callback.
                mSetupDone = true;
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package limits binding to the billing service inside com.android.vending.
        serviceIntent.setPackage("com.android.vending");
        boolean bound;
        try {
            // bindService can throw, for example a SecurityException; this is handled like a false
            // return.
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            EfunLogUtil.logE(TAG, "bind billing service failed", e);
            bound = false;
        }
        // Only this failure is reported synchronously; success or a support error arrives later
        // through onServiceConnected.
        if (!bound) {
            // Cleared so dispose does not try to unbind a connection that was never bound.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * 查询商品详情，商店不认识的商品不在结果中
     */
    public Map<String, SkuDetails> querySkuDetails(List<String> skus) throws IabException {
        checkSetupDone("querySkuDetails");
        Map<String, SkuDetails> result = new LinkedHashMap<>();
        // A null list returns an empty map without calling the service; an empty list does the
        // same because the loop never runs.
        if (skus == null) {
            return result;
        }
        // Queries in batches of SKU_DETAILS_BATCH; for 45 skus the ranges are 0-19, 20-39 and
        // 40-44, so three service calls.
        for (int from = 0; from < skus.size(); from += SKU_DETAILS_BATCH) {
            // subList is a view, so it is copied into the ArrayList type that putStringArrayList
            // requires.
            ArrayList<String> batch = new ArrayList<>(skus.subList(from, Math.min(skus.size(), from + SKU_DETAILS_BATCH)));
            Bundle query = new Bundle();
            query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, batch);
            Bundle details;
            try {
                details = mService.getSkuDetails(BILLING_API_VERSION, mPackageName, ITEM_TYPE_INAPP, query);
            } catch (RemoteException e) {
                throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying sku details.");
            }
            int response = getResponseCodeFromBundle(details);
            // Any failing batch throws, discarding details already gathered from earlier batches.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error querying sku details.");
            }
            ArrayList<String> list = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
            if (list == null) {
                throw new IabException(IABHELPER_BAD_RESPONSE, "getSkuDetails() returned a bundle with neither an error nor a detail list.");
            }
            // Entries are keyed by the sku inside the returned JSON; LinkedHashMap keeps insertion
            // order, and a repeated sku is overwritten by its later details.
            for (String json : list) {
                try {
                    SkuDetails d = new SkuDetails(json);
                    result.put(d.getSku(), d);
                } catch (JSONException e) {
                    throw new IabException(IABHELPER_BAD_RESPONSE, "Bad sku details: " + json);
                }
            }
        }
        return result;
    }

    /**
     * 查询已购买、未消耗的商品
     */
    public List<Purchase> queryPurchases() throws IabException {
        checkSetupDone("queryPurchases");
        List<Purchase> purchases = new ArrayList<>();
        // Pages through owned items: the first call sends a null token, each later call the token
        // from the previous reply, until a reply has none or an empty one.
        String continueToken = null;
        do {
            Bundle owned;
            try {
                owned = mService.getPurchases(BILLING_API_VERSION, mPackageName, ITEM_TYPE_INAPP, continueToken);
            } catch (RemoteException e) {
                throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
            }
            int response = getResponseCodeFromBundle(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> dataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            if (dataList == null) {
                throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            for (int i = 0; i < dataList.size(); i++) {
                // A missing signature becomes an empty string so each purchase still pairs with
                // the data at the same index.
                String signature = signatureList != null && i < signatureList.size() ? signatureList.get(i) : "";
                try {
                    purchases.add(new Purchase(dataList.get(i), signature));
                } catch (JSONException e) {
                    // One unparsable entry aborts the query, discarding purchases collected from
                    // earlier pages.
                    throw new IabException(IABHELPER_BAD_RESPONSE, "Bad purchase data: " + dataList.get(i));
                }
            }
            continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
        } while (continueToken != null && continueToken.length() > 0);
        return purchases;
    }

    /**
     * 发起购买。商店拒绝时立即回调失败；否则结果经 handleActivityResult 回来。
     *
     * @param extraData 开发者数据（efun订单号）
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        // Unlike the query methods, failures here go to the listener, synchronously and with a
        // null purchase, rather than being thrown.
        if (!mSetupDone || mService == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(BILLING_API_VERSION, mPackageName, sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            // A refusal, e.g. 7 for an item already owned, is reported with the service's code and
            // leaves the earlier purchase state untouched.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                EfunLogUtil.logE(TAG, "Unable to buy item, Error response: " + getResponseDesc(response));
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            android.app.PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored only once a buy intent exists; handleActivityResult matches on mRequestCode
            // and checks the returned sku against mPurchasingSku.
            mRequestCode = requestCode;
            mPurchasingSku = sku;
            mPurchaseListener = listener;
            // The result arrives in act's onActivityResult with this requestCode and must be
            // forwarded to handleActivityResult.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clearing the listener makes any stray result for this request code be ignored.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * 处理购买界面的结果
     *
     * @return 是否是本帮助类发起的购买结果
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes or when no purchase is pending, so the caller can
        // handle that result itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before reporting, so each launch reports at most once and a repeated delivery
        // returns false.
        mPurchaseListener = null;
        if (data == null) {
            // Null data: RESULT_CANCELED maps to IABHELPER_USER_CANCELLED, any other result code
            // to IABHELPER_BAD_RESPONSE.
            listener.onIabPurchaseFinished(new IabResult(resultCode == Activity.RESULT_CANCELED
                    ? IABHELPER_USER_CANCELLED : IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int responseCode = getResponseCodeFromIntent(data);
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        // Success needs both RESULT_OK and a service code of OK; a missing code in the extras
        // counts as OK.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "IAB returned null purchaseData"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // Checked against the sku stored by launchPurchaseFlow, so a reply for another item is
            // not reported as success.
            if (!purchase.getSku().equals(mPurchasingSku)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Purchase is not the item bought: " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * 消耗一笔购买
     */
    public void consume(Purchase purchase) throws IabException {
        // Throws IABHELPER_NOT_SET_UP first, then IABHELPER_MISSING_TOKEN for a null or empty
        // token, both without calling the service.
        checkSetupDone("consume");
        String token = purchase.getToken();
        if (token == null || token.length() == 0) {
            throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        int response;
        try {
            response = mService.consumePurchase(BILLING_API_VERSION, mPackageName, token);
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
        }
        // Any non-OK code, e.g. 8 when the item is not owned, is thrown; returning normally means
        // the consume succeeded.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Error consuming sku " + purchase.getSku());
        }
        EfunLogUtil.logD(TAG, "Successfully consumed sku: " + purchase.getSku());
    }

    public void dispose() {
        mSetupDone = false;
        if (mServiceConn != null) {
            // Unbind errors are logged and swallowed so the remaining state is still cleared; a
            // second dispose finds mServiceConn null and skips unbinding.
            try {
                mContext.unbindService(mServiceConn);
            } catch (Exception e) {
                EfunLogUtil.logE(TAG, "unbind billing service failed", e);
            }
        }
        // After this, startSetup reports IABHELPER_NOT_SET_UP and the dropped purchase listener
        // makes handleActivityResult return false.
        mDisposed = true;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Used by the throwing methods; launchPurchaseFlow makes the same test but reports through its
     * listener instead.
     */
    private void checkSetupDone(String operation) throws IabException {
        if (!mSetupDone || mService == null) {
            throw new IabException(IABHELPER_NOT_SET_UP, "Illegal state for operation (" + operation + "): IAB helper is not set up.");
        }
    }

    /**
     * A null bundle or absent key counts as OK; an Integer is used as is, a Long is narrowed to
     * int, and any other type yields IABHELPER_BAD_RESPONSE, so a String "0" gives -1002.
     */
    private static int getResponseCodeFromBundle(Bundle b) {
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            return (int) ((Long) o).longValue();
        }
        return IABHELPER_BAD_RESPONSE;
    }

    private static int getResponseCodeFromIntent(Intent i) {
        // An intent with no extras gives a null bundle and therefore OK.
        return getResponseCodeFromBundle(i.getExtras());
    }

    /**
     * Names the service codes and two helper codes; anything else, e.g. -1001, becomes "Error
     * -1001".
     */
    public static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK:
                return "OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED:
                return "User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE:
                return "Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE:
                return "Item unavailable";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR:
                return "Developer Error";
            case BILLING_RESPONSE_RESULT_ERROR:
                return "Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED:
                return "Item Already Owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED:
                return "Does not own item";
            case IABHELPER_USER_CANCELLED:
                return "User cancelled";
            case IABHELPER_NOT_SET_UP:
                return "IAB helper is not set up";
            default:
                return "Error " + code;
        }
    }
}
