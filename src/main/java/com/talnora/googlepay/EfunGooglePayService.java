/*
 * Bound and started service that runs three Google Play billing jobs, chosen by the
 * GOOGLE_PAY_FUNCTION_TYPE extra: SKU details, connecting and replenishing unconsumed purchases,
 * and a full purchase. Every job goes through setUp, which shares one static IabHelper and queues
 * callers while a connection is in progress. A purchase creates an order on the pay server and
 * launches Google's flow from the registered BasePayActivity. The pay server then verifies and
 * delivers the purchase, after which it is consumed and EfunWalletService and the screen are
 * notified. Results that arrive before the bound client sets its callbacks are parked in pending
 * fields and replayed by the setters.
 */
package com.talnora.googlepay;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.bean.EfunWalletBean;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.PromoType;
import com.talnora.googlepay.callback.CheckPayCallback;
import com.talnora.googlepay.callback.CheckPromoCallback;
import com.talnora.googlepay.callback.ConsumePromoCallback;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.googlepay.callback.QueryGoogleSkuDetailsCallback;
import com.talnora.googlepay.util.IabException;
import com.talnora.googlepay.util.IabHelper;
import com.talnora.googlepay.util.IabResult;
import com.talnora.googlepay.util.Purchase;
import com.talnora.util.LocalMessageUtil;
import com.talnora.util.SkuDetails;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google储值服务。由 EfunGooglePay 以 GOOGLE_PAY_FUNCTION_TYPE 启动：
 * <ul>
 * <li>LAUNCH_REAL_TIME_PRICE：查询商品详情（实时定价）</li>
 * <li>GOOGLE_PAY_SETUP：连接Google储值并补单（未消耗的购买向储值服务器发币后消耗）；
 * 时机 200 时把结果告诉储值界面</li>
 * <li>GOOGLE_PAY_START_PURCHASE：创建efun订单 → Google购买 → 储值服务器发币 → 消耗 → 通知储值结果监听</li>
 * </ul>
 * 回调通过 bind 设置，可能晚于结果，所以结果在回调设置之前先保留。全部在主线程执行。
 */
public class EfunGooglePayService extends Service {

    private static final String TAG = "efunGooglePay";

    /**
     * Request code passed to launchPurchaseFlow to tag the Google purchase request.
     */
    public static final int PURCHASE_REQUEST_CODE = 10001;

    /** 储值服务器的接口 */
    static final String URL_CREATE_ORDER = "googlePay/createOrder.shtml";
    static final String URL_VERIFY_PURCHASE = "googlePay/verifyPurchase.shtml";

    /** 储值服务器返回码：成功 */
    static final String CODE_SUCCESS = "1000";
    /** 储值服务器返回码：这笔购买已经发过币（可以消耗） */
    static final String CODE_ALREADY_DELIVERED = "1001";

    /**
     * A setup timing of 200 means the request came from the pay screen. Any other value, including
     * the default of 100, runs the replenish path.
     */
    private static final int TIMING_PAY_ACTIVITY = 200;

    /**
     * Shared static order data. startPurchase and verifyPurchase read it, startPurchase writes the
     * SKU into it, and nothing in this class replaces the object.
     */
    public static GoogleOrderBean googleOrderBean = new GoogleOrderBean();

    /**
     * Static state that outlives any single service instance; the screen is registered through
     * setPayActivity, and the helper is exposed through getIabHelper.
     */
    private static BasePayActivity payActivity;
    private static IabHelper mHelper;

    private final Binder mBinder = new Binder();

    private QueryGoogleSkuDetailsCallback queryGoogleSkuDetailsCallback;
    private CheckPayCallback checkPayCallback;
    private CheckPromoCallback checkPromoCallback;
    private ConsumePromoCallback consumePromoCallback;
    /**
     * Read once when a replenish request starts, so changing these during a running replenish does
     * not affect it.
     */
    private PromoType promoType;
    private boolean needConsumePromoItem;

    /** 回调设置之前得到的结果 */
    private Map<String, SkuDetails> pendingSkuDetails;
    /**
     * A null pending value means nothing is waiting. The promo check and promo consume results
     * share pendingPromoList, so a later parked promo result replaces the list of an earlier one.
     */
    private String pendingSkuError;
    private CheckPayCallback.CheckPayResult pendingCheckResult;
    private CheckPromoCallback.CheckPromoResult pendingCheckPromoResult;
    private ConsumePromoCallback.ConsumePromoResult pendingConsumePromoResult;
    private List<String> pendingPromoList;

    /**
     * Runnables waiting for the IabHelper setup in progress. settingUp is true only between
     * startSetup and its finish callback.
     */
    private final List<Runnable> afterSetup = new ArrayList<>();
    private boolean settingUp = false;

    public class Binder extends android.os.Binder {
        public EfunGooglePayService getService() {
            return EfunGooglePayService.this;
        }
    }

    public static void setPayActivity(BasePayActivity activity) {
        payActivity = activity;
    }

    public static IabHelper getIabHelper() {
        return mHelper;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // There is nothing to do without an intent. START_NOT_STICKY also keeps the system
            // from restarting the service after it is killed.
            return START_NOT_STICKY;
        }
        String functionType = intent.getStringExtra("GOOGLE_PAY_FUNCTION_TYPE");
        EfunLogUtil.logD(TAG, "EfunGooglePayService onStartCommand: " + functionType);
        if ("LAUNCH_REAL_TIME_PRICE".equals(functionType)) {
            // Clears any stale result so an old SKU answer is not replayed to a callback set for
            // this new query.
            pendingSkuDetails = null;
            pendingSkuError = null;
            Serializable skus = intent.getSerializableExtra("EXTREA_GOOGLE_SKU_LIST");
            @SuppressWarnings("unchecked")
            List<String> skuList = skus instanceof List ? (List<String>) skus : new ArrayList<String>();
            querySkuDetails(skuList);
        } else if ("GOOGLE_PAY_SETUP".equals(functionType)) {
            int timing = intent.getIntExtra("GOOGLE_PAY_SETUP_TIMING", 100);
            if (timing == TIMING_PAY_ACTIVITY) {
                setupForPayActivity();
            } else {
                // Only the replenish path clears parked results; the pay-screen path (200) leaves
                // them alone and reports straight to the screen.
                pendingCheckResult = null;
                pendingCheckPromoResult = null;
                pendingConsumePromoResult = null;
                setupAndReplenish();
            }
        } else if ("GOOGLE_PAY_START_PURCHASE".equals(functionType)) {
            startPurchase(intent.getStringExtra("GOOGLE_PAY_SKU"));
        } else {
            EfunLogUtil.logE(TAG, "unknown GOOGLE_PAY_FUNCTION_TYPE: " + functionType);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mHelper != null) {
            // Disposing the static helper here means the next job reconnects from scratch in
            // setUp.
            mHelper.dispose();
            mHelper = null;
        }
        // Queued setup listeners are dropped without being called.
        afterSetup.clear();
        super.onDestroy();
    }

    // ---------------------------------------------------------------- callbacks

    public void setQueryGoogleSkuDetailsCallback(QueryGoogleSkuDetailsCallback callback) {
        this.queryGoogleSkuDetailsCallback = callback;
        // A parked result is delivered once when the callback arrives, and deliverSkuDetails
        // clears the pending pair after it hands them over.
        if (pendingSkuDetails != null || pendingSkuError != null) {
            deliverSkuDetails(pendingSkuDetails, pendingSkuError);
        }
    }

    public void setCheckPayCallback(CheckPayCallback callback) {
        this.checkPayCallback = callback;
        if (pendingCheckResult != null) {
            deliverCheckResult(pendingCheckResult);
        }
    }

    public void setCheckPromoCallback(CheckPromoCallback callback) {
        this.checkPromoCallback = callback;
        if (pendingCheckPromoResult != null) {
            // Replays the parked check result together with the shared promo list;
            // deliverCheckPromo clears the result but keeps the list.
            deliverCheckPromo(pendingCheckPromoResult, pendingPromoList);
        }
    }

    public void setConsumePromoCallback(ConsumePromoCallback callback) {
        this.consumePromoCallback = callback;
        if (pendingConsumePromoResult != null) {
            deliverConsumePromo(pendingConsumePromoResult, pendingPromoList);
        }
    }

    public void setPromoType(PromoType promoType) {
        this.promoType = promoType;
    }

    public void setNeedConsumePromoItem(boolean needConsumePromoItem) {
        this.needConsumePromoItem = needConsumePromoItem;
    }

    private void deliverSkuDetails(Map<String, SkuDetails> details, String error) {
        // Read into a local so the null check and the call below see the same callback.
        QueryGoogleSkuDetailsCallback callback = queryGoogleSkuDetailsCallback;
        if (callback == null) {
            pendingSkuDetails = details;
            pendingSkuError = error;
            return;
        }
        pendingSkuDetails = null;
        pendingSkuError = null;
        // A non-null map counts as success even if it is empty; a null map always goes to failed
        // with the error text it came with.
        if (details != null) {
            callback.success(details);
        } else {
            callback.failed(error);
        }
    }

    private void deliverCheckResult(CheckPayCallback.CheckPayResult result) {
        EfunLogUtil.logD(TAG, "补单结果: " + result);
        // Without a callback the result waits; a newer result replaces an older parked one.
        if (checkPayCallback == null) {
            pendingCheckResult = result;
            return;
        }
        pendingCheckResult = null;
        checkPayCallback.checkResult(result);
    }

    private void deliverCheckPromo(CheckPromoCallback.CheckPromoResult result, List<String> products) {
        if (checkPromoCallback == null) {
            pendingCheckPromoResult = result;
            pendingPromoList = products;
            return;
        }
        pendingCheckPromoResult = null;
        checkPromoCallback.onCheckFinish(result, products);
    }

    private void deliverConsumePromo(ConsumePromoCallback.ConsumePromoResult result, List<String> products) {
        if (consumePromoCallback == null) {
            pendingConsumePromoResult = result;
            pendingPromoList = products;
            return;
        }
        pendingConsumePromoResult = null;
        consumePromoCallback.onConsumeFinished(result, products);
    }

    // ---------------------------------------------------------------- set-up

    private interface SetupListener {
        void onSetup(boolean success, String message);
    }

    /**
     * 连接Google储值服务；已连接则直接回调。连接中的请求排队等待结果。
     */
    private void setUp(final SetupListener listener) {
        // Fast path: a helper that is already connected answers synchronously, before setUp
        // returns.
        if (mHelper != null && mHelper.isSetupDone()) {
            listener.onSetup(true, "");
            return;
        }
        // Every caller is queued first, so all callers that arrive during one connection attempt
        // get the same outcome.
        afterSetup.add(new Runnable() {
            @Override
            public void run() {
                listener.onSetup(mHelper != null && mHelper.isSetupDone(), lastSetupMessage);
            }
        });
        // Only the first caller starts a connection; later callers just wait in the queue.
        if (settingUp) {
            return;
        }
        settingUp = true;
        // A leftover helper that never finished setup is disposed before a new one is created.
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = new IabHelper(this);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                EfunLogUtil.logD(TAG, "Google储值服务连接结果: " + result);
                settingUp = false;
                // Saved before the queue runs, because the queued runnables read lastSetupMessage
                // and isSetupDone to build their result.
                lastSetupMessage = result.isSuccess() ? "" : result.getMessage();
                // Copying the queue before clearing it lets a listener call setUp again without
                // changing the list being iterated. A failed listener that retries therefore
                // starts a new attempt instead of joining this one.
                List<Runnable> waiting = new ArrayList<>(afterSetup);
                afterSetup.clear();
                for (Runnable r : waiting) {
                    r.run();
                }
            }
        });
    }

    /**
     * Error text of the latest setup attempt, empty after a success; the queued runnables pass it
     * to their listeners.
     */
    private String lastSetupMessage = "";

    private void querySkuDetails(final List<String> skuList) {
        setUp(new SetupListener() {
            @Override
            public void onSetup(boolean success, String message) {
                if (!success) {
                    deliverSkuDetails(null, message);
                    return;
                }
                try {
                    // The details are looked up as soon as the connection is ready. Any
                    // IabException becomes a failure carrying the exception message.
                    deliverSkuDetails(mHelper.querySkuDetails(skuList), null);
                } catch (IabException e) {
                    EfunLogUtil.logE(TAG, "查询商品详情失败: " + e.getMessage());
                    deliverSkuDetails(null, e.getMessage());
                }
            }
        });
    }

    // ---------------------------------------------------------------- replenish

    private interface ReplenishListener {
        void onFinish(CheckPayCallback.CheckPayResult result);
    }

    private void setupAndReplenish() {
        // Captured now, so promo settings changed after this request do not alter how it is
        // handled.
        final PromoType promo = promoType;
        final boolean consumePromo = needConsumePromoItem;
        setUp(new SetupListener() {
            @Override
            public void onSetup(boolean success, String message) {
                if (!success) {
                    // A failed connection reports query_failed for replenish and, if a promo type
                    // was set, the matching promo failure as well.
                    deliverCheckResult(CheckPayCallback.CheckPayResult.query_failed);
                    if (promo != null) {
                        reportPromoFailure(consumePromo);
                    }
                    return;
                }
                replenish(promo, consumePromo, new ReplenishListener() {
                    @Override
                    public void onFinish(CheckPayCallback.CheckPayResult result) {
                        deliverCheckResult(result);
                    }
                });
            }
        });
    }

    private void setupForPayActivity() {
        setUp(new SetupListener() {
            @Override
            public void onSetup(boolean success, final String message) {
                if (!success) {
                    if (payActivity != null) {
                        payActivity.onGooglePaySetupFinished(false, message);
                    }
                    return;
                }
                // 购买前先补单，避免同一商品未消耗导致无法购买
                replenish(null, false, new ReplenishListener() {
                    @Override
                    public void onFinish(CheckPayCallback.CheckPayResult result) {
                        // The screen is told setup succeeded whatever the replenish outcome; only
                        // a failed connection reports false.
                        if (payActivity != null) {
                            payActivity.onGooglePaySetupFinished(true, "");
                        }
                    }
                });
            }
        });
    }

    /**
     * 未消耗的购买：带efun订单号（developerPayload）的向储值服务器发币后消耗；
     * 没有订单号的是促销品，只有指定促销类型时才查询/消耗。
     */
    private void replenish(PromoType promo, boolean consumePromo, final ReplenishListener listener) {
        List<Purchase> owned;
        try {
            // Runs only after setUp succeeded, so mHelper is connected here.
            owned = mHelper.queryPurchases();
        } catch (IabException e) {
            EfunLogUtil.logE(TAG, "查询未消耗订单失败: " + e.getMessage());
            if (promo != null) {
                reportPromoFailure(consumePromo);
            }
            listener.onFinish(CheckPayCallback.CheckPayResult.query_failed);
            return;
        }
        final List<Purchase> orders = new ArrayList<>();
        List<Purchase> promoItems = new ArrayList<>();
        for (Purchase purchase : owned) {
            // Purchases are split by developer payload. An empty payload marks a promo item; any
            // other value is the efun order id that the pay server verifies against.
            if (TextUtils.isEmpty(purchase.getDeveloperPayload())) {
                promoItems.add(purchase);
            } else {
                orders.add(purchase);
            }
        }
        // Promo items are handled before the orders, and only when a promo type was requested;
        // otherwise they are left untouched.
        if (promo != null) {
            handlePromoItems(promoItems, consumePromo);
        }
        EfunLogUtil.logD(TAG, "未消耗订单个数: " + orders.size());
        // With no paid orders left, the result is no_orders and the pay server is never contacted.
        if (orders.isEmpty()) {
            listener.onFinish(CheckPayCallback.CheckPayResult.no_orders);
            return;
        }
        // Orders are verified one at a time, each after the previous server answer, starting at
        // index 0 with allDone set to true.
        replenishNext(orders, 0, true, listener);
    }

    private void replenishNext(final List<Purchase> orders, final int index, final boolean allDone, final ReplenishListener listener) {
        // Example: three orders where the second fails give allDone values of true, false and
        // false, so the result is consume_failed. All three succeeding give consumed.
        if (index >= orders.size()) {
            listener.onFinish(allDone ? CheckPayCallback.CheckPayResult.consumed : CheckPayCallback.CheckPayResult.consume_failed);
            return;
        }
        final Purchase purchase = orders.get(index);
        verifyPurchase(purchase, purchase.getDeveloperPayload(), new VerifyListener() {
            @Override
            public void onVerified(boolean delivered, String message) {
                // An order is consumed only after the server confirms delivery. Because of the
                // short-circuit, a failed verify skips consume and leaves the purchase owned for a
                // later replenish.
                boolean done = delivered && consume(purchase);
                replenishNext(orders, index + 1, allDone && done, listener);
            }
        });
    }

    private void handlePromoItems(List<Purchase> promoItems, boolean consumePromo) {
        List<String> products = new ArrayList<>();
        for (Purchase purchase : promoItems) {
            products.add(purchase.getSku());
        }
        // Check mode only lists the promo SKUs. Consume mode consumes each one and reports only
        // the SKUs that were actually consumed.
        if (!consumePromo) {
            deliverCheckPromo(products.isEmpty() ? CheckPromoCallback.CheckPromoResult.no_promo_item
                    : CheckPromoCallback.CheckPromoResult.has_promo_item, products);
            return;
        }
        if (promoItems.isEmpty()) {
            deliverConsumePromo(ConsumePromoCallback.ConsumePromoResult.no_promo_item, products);
            return;
        }
        List<String> consumedProducts = new ArrayList<>();
        boolean allConsumed = true;
        for (Purchase purchase : promoItems) {
            if (consume(purchase)) {
                consumedProducts.add(purchase.getSku());
            } else {
                allConsumed = false;
            }
        }
        // Example: two promo items where one consume fails give consume_failed with a one-element
        // list.
        deliverConsumePromo(allConsumed ? ConsumePromoCallback.ConsumePromoResult.consume_success
                : ConsumePromoCallback.ConsumePromoResult.consume_failed, consumedProducts);
    }

    private void reportPromoFailure(boolean consumePromo) {
        // An immutable empty list: a failure never reports any SKUs.
        List<String> none = Collections.emptyList();
        if (consumePromo) {
            deliverConsumePromo(ConsumePromoCallback.ConsumePromoResult.consume_failed, none);
        } else {
            deliverCheckPromo(CheckPromoCallback.CheckPromoResult.query_failed, none);
        }
    }

    private boolean consume(Purchase purchase) {
        try {
            mHelper.consume(purchase);
            return true;
        } catch (IabException e) {
            EfunLogUtil.logE(TAG, "消耗失败: " + e.getMessage());
            return false;
        }
    }

    // ---------------------------------------------------------------- purchase

    private void startPurchase(final String sku) {
        final GoogleOrderBean order = googleOrderBean;
        // Fails before any connection when the user id or SKU is missing; the wallet listener and
        // the screen still get a failure.
        if (TextUtils.isEmpty(order.getUserId()) || TextUtils.isEmpty(sku)) {
            EfunLogUtil.logE(TAG, "userId或商品id为空，不能储值");
            finishPurchase(new EfunWalletBean(false, "", sku, null), LocalMessageUtil.MessageEnum.CreateOrderError);
            return;
        }
        // Writes the SKU into the shared order bean before connecting.
        order.setProductId(sku);
        setUp(new SetupListener() {
            @Override
            public void onSetup(boolean success, String message) {
                if (!success) {
                    finishPurchase(new EfunWalletBean(false, "", sku, null), LocalMessageUtil.MessageEnum.PayInitError);
                    return;
                }
                createOrder(order, sku);
            }
        });
    }

    private void createOrder(GoogleOrderBean order, final String sku) {
        Map<String, String> params = orderParams(order);
        params.put("productId", sku);
        params.put("roleName", nonNull(order.getEfunRole()));
        params.put("roleLevel", nonNull(order.getEfunLevel()));
        params.put("creditId", nonNull(order.getCreditId()));
        params.put("remark", nonNull(order.getRemark()));
        // payFrom defaults to "efun", while activityCode and payType are sent only when they are
        // set.
        params.put("payFrom", TextUtils.isEmpty(order.getPayFrom()) ? "efun" : order.getPayFrom());
        params.put("packageName", getPackageName());
        if (!TextUtils.isEmpty(order.getActivityCode())) {
            params.put("activityCode", order.getActivityCode());
        }
        if (!TextUtils.isEmpty(order.getPayType())) {
            params.put("payType", order.getPayType());
        }
        request(URL_CREATE_ORDER, params, new ServerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                // The order id is read from data.orderId. A missing answer, a missing data object
                // or a missing id all give null.
                String orderId = answer == null ? null : answer.optJSONObject("data") == null ? null
                        : answer.optJSONObject("data").optString("orderId", null);
                // A purchase proceeds only with code 1000 and a non-empty order id; anything else
                // ends it as a create-order error.
                if (answer == null || !CODE_SUCCESS.equals(answer.optString("code")) || TextUtils.isEmpty(orderId)) {
                    EfunLogUtil.logE(TAG, "创建订单失败: " + answer);
                    finishPurchase(new EfunWalletBean(false, "", sku, null), LocalMessageUtil.MessageEnum.CreateOrderError);
                    return;
                }
                launchPurchase(sku, orderId);
            }
        });
    }

    private void launchPurchase(final String sku, final String efunOrderId) {
        BasePayActivity activity = payActivity;
        // Google's flow needs a live activity. Without one, the order already created on the
        // server is reported as failed with no message.
        if (activity == null || activity.isFinishing()) {
            EfunLogUtil.logE(TAG, "储值界面已关闭，不能发起Google购买");
            finishPurchase(new EfunWalletBean(false, efunOrderId, sku, null), -1);
            return;
        }
        // Blocks the back key on the screen until Google's result comes back.
        activity.setLaunching(true);
        mHelper.launchPurchaseFlow(activity, sku, PURCHASE_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
                // Reads the static field again instead of the local from before the flow, and
                // clears the flag on whatever screen is registered now.
                if (payActivity != null) {
                    payActivity.setLaunching(false);
                }
                EfunLogUtil.logD(TAG, "Google购买结果: " + result);
                // A failed result or a missing purchase ends with no message, and nothing is
                // verified or consumed.
                if (result.isFailure() || purchase == null) {
                    finishPurchase(new EfunWalletBean(false, efunOrderId, sku, null), -1);
                    return;
                }
                verifyPurchase(purchase, efunOrderId, new VerifyListener() {
                    @Override
                    public void onVerified(boolean delivered, String message) {
                        if (!delivered) {
                            // 发币失败不消耗，下次补单再处理
                            finishPurchase(new EfunWalletBean(false, efunOrderId, sku, null), LocalMessageUtil.MessageEnum.PaymentServerError);
                            return;
                        }
                        // The consume outcome is ignored. Success is reported once the server has
                        // delivered, and an unconsumed purchase is handled by a later replenish,
                        // where code 1001 counts as delivered.
                        consume(purchase);
                        finishPurchase(new EfunWalletBean(true, efunOrderId, sku, skuPrice(sku)), -1);
                    }
                });
            }
        }, efunOrderId);
    }

    /**
     * 商品价格（货币单位），取自商品详情；查不到为空
     */
    private String skuPrice(String sku) {
        // Queries the details again for just this SKU. Example: price_amount_micros 1990000 gives
        // 1990000 / 1000000.0, which is "1.99". Any error or missing detail gives an empty string.
        try {
            SkuDetails details = mHelper.querySkuDetails(Collections.singletonList(sku)).get(sku);
            if (details != null) {
                return String.valueOf(details.getPrice_amount_micros() / 1000000.0);
            }
        } catch (IabException e) {
            EfunLogUtil.logE(TAG, "查询商品价格失败: " + e.getMessage());
        }
        return "";
    }

    /**
     * Notifies the wallet listener first, then the screen if one is registered. A negative message
     * code means the screen gets no message text.
     */
    private void finishPurchase(EfunWalletBean walletBean, int messageEnum) {
        EfunWalletService.getInstance().notifyWallet(walletBean);
        BasePayActivity activity = payActivity;
        if (activity != null) {
            activity.onGooglePayFinished(walletBean, messageEnum < 0 ? "" : LocalMessageUtil.getMessageByEnum(activity, messageEnum));
        }
    }

    // ---------------------------------------------------------------- pay server

    private interface VerifyListener {
        void onVerified(boolean delivered, String message);
    }

    private interface ServerListener {
        /**
         * @param answer 服务器返回的JSON，请求失败为null
         */
        void onAnswer(JSONObject answer);
    }

    /**
     * 储值服务器校验购买并发币。成功或"已发币"都算已发币。
     */
    private void verifyPurchase(Purchase purchase, String efunOrderId, final VerifyListener listener) {
        // The user, game, server and role fields come from the shared googleOrderBean. The
        // purchase-specific values come from the Purchase itself, with nulls sent as empty
        // strings.
        Map<String, String> params = orderParams(googleOrderBean);
        params.put("efunOrderId", nonNull(efunOrderId));
        params.put("productId", nonNull(purchase.getSku()));
        params.put("googleOrderId", nonNull(purchase.getOrderId()));
        params.put("purchaseToken", nonNull(purchase.getToken()));
        params.put("purchaseData", nonNull(purchase.getOriginalJson()));
        params.put("signature", nonNull(purchase.getSignature()));
        request(URL_VERIFY_PURCHASE, params, new ServerListener() {
            @Override
            public void onAnswer(JSONObject answer) {
                String code = answer == null ? "" : answer.optString("code");
                // Codes 1000 and 1001 both count as delivered. Any other code, or a null answer
                // from a failed request, does not.
                boolean delivered = CODE_SUCCESS.equals(code) || CODE_ALREADY_DELIVERED.equals(code);
                if (!delivered) {
                    EfunLogUtil.logE(TAG, "储值服务器发币失败: " + answer);
                }
                listener.onVerified(delivered, answer == null ? "" : answer.optString("message"));
            }
        });
    }

    private Map<String, String> orderParams(GoogleOrderBean order) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", nonNull(order.getUserId()));
        // gameCode falls back to the configured game code when the order has none.
        params.put("gameCode", TextUtils.isEmpty(order.getGameCode()) ? EfunResConfiguration.getGameCode(this) : order.getGameCode());
        params.put("serverCode", nonNull(order.getServerCode()));
        params.put("roleId", nonNull(order.getRoleId()));
        return params;
    }

    private void request(String path, Map<String, String> params, final ServerListener listener) {
        // Passes both the preferred and the spare pay-server URLs, each ending in "/" so that the
        // path appends cleanly; EfunHttpRequest decides which of the two it uses.
        new EfunHttpRequest.Builder()
                .url(withSeparator(EfunResConfiguration.getEfunPayPreferredUrl(this)),
                        withSeparator(EfunResConfiguration.getEfunPaySpareUrl(this)), path)
                .params(params)
                .context(this)
                .callback(String.class, new EfunHttpRequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Unparsable text is passed on as null, just like a failed or cancelled
                        // request, so listeners handle a single failure case.
                        JSONObject answer = null;
                        try {
                            answer = new JSONObject(result);
                        } catch (Exception e) {
                            EfunLogUtil.logE(TAG, "储值服务器返回解析失败: " + result);
                        }
                        listener.onAnswer(answer);
                    }

                    @Override
                    public void onFailed(String str) {
                        EfunLogUtil.logE(TAG, "储值服务器请求失败: " + str);
                        listener.onAnswer(null);
                    }

                    @Override
                    public void onCancelled() {
                        listener.onAnswer(null);
                    }
                })
                .build()
                .execute();
    }

    private static String withSeparator(String url) {
        // A null or empty URL is returned unchanged. Example: "pay" becomes "pay/", and "pay/"
        // stays as it is.
        if (TextUtils.isEmpty(url) || url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
