/*
 * Subclasses supply each step as an abstract hook. After initOneStoreService connects,
 * historyPurchase runs. The listener then counts pending history purchases in historyRemaining and
 * starts the current payment only when that count runs out or the history query fails. A payment
 * consume success, or any other error, reports through finishPaymentCallback and finishes the
 * activity.
 */
package com.talnora.tstore.pay;

import android.util.Log;

import com.onestore.iap.api.PurchaseClient;
import com.onestore.iap.api.PurchaseData;
import com.talnora.tstore.request.OneStoreRequest;

import java.util.Collections;
import java.util.List;

/**
 * 连接 OneStore 服务。连接后先处理未消耗的历史购买，再开始本次购买；
 * 所有 OneStore 请求的结果都经 onestoreImpl 按请求码分派。
 */
public abstract class BaseOneInit extends BaseActivity {

	/** 历史购买查询 */
	protected static final int REQUEST_HISTORY = 1101;
	/** 本次购买 */
	protected static final int REQUEST_PAYMENT = 1102;
	/** 历史购买消耗 */
	protected static final int REQUEST_HISTORY_CONSUME = 1103;
	/** 本次购买消耗 */
	protected static final int REQUEST_PAYMENT_CONSUME = 1104;

	protected OneStoreRequest osRequest = new OneStoreRequest();
	protected PurchaseClient mPurchaseClient;

	/** 未处理完的历史购买个数 */
	private int historyRemaining = 0;

	/**
	 * Every result that ends the flow dismisses the dialog, reports to finishPaymentCallback, then
	 * finishes, in that order.
	 */
	protected OneStoreRequest.ResultListener onestoreImpl = new OneStoreRequest.ResultListener() {
		@Override
		public void onHistory(int requestCode, List<PurchaseData> purchases) {
			if (purchases == null || purchases.isEmpty()) {
				paymentStart();
				return;
			}
			// The count is set before handing off, so each consume result counts down from the
			// full total.
			historyRemaining = purchases.size();
			historyPurchaseCheck(purchases);
		}

		@Override
		public void onPurchased(int requestCode, PurchaseData purchaseData) {
			paymentCustomer(purchaseData);
		}

		@Override
		public void onConsumed(int requestCode, PurchaseData purchaseData) {
			// Any consume not tagged REQUEST_PAYMENT_CONSUME is treated as a history consume and
			// counts down.
			if (requestCode == REQUEST_PAYMENT_CONSUME) {
				dismissDialog();
				finishPaymentCallback(true, Collections.singletonList(purchaseData));
				finish();
			} else {
				historyDone();
			}
		}

		@Override
		public void onError(int requestCode, int errorCode, String message) {
			Log.e("efun", "onestore request " + requestCode + " error " + errorCode + ": " + message);
			if (requestCode == REQUEST_HISTORY) {
				// 历史购买查不到时不影响本次购买
				paymentStart();
			} else if (requestCode == REQUEST_HISTORY_CONSUME) {
				// A failed history consume still counts as done, so one bad purchase does not hold
				// back the current payment.
				historyDone();
			} else {
				dismissDialog();
				finishPaymentCallback(false, null);
				finish();
			}
		}
	};

	private void historyDone() {
		historyRemaining--;
		// Example: three history purchases set the count to 3, and the third finished consume,
		// whether it succeeded or not, brings it to 0 and starts payment.
		if (historyRemaining <= 0) {
			paymentStart();
		}
	}

	protected void initOneStoreService(String base64Key) {
		mPurchaseClient = new PurchaseClient(this, base64Key);
		mPurchaseClient.connect(new PurchaseClient.ConnectionListener() {
			@Override
			public void onConnected() {
				Log.i("efun", "onestore service connected");
				historyPurchase();
			}

			@Override
			public void onDisconnected() {
				Log.i("efun", "onestore service disconnected");
			}

			@Override
			public void onErrorNeedUpdate() {
				updateOrInstallOneStoreService();
			}
		});
	}

	/** 查询历史购买 */
	protected abstract void historyPurchase();

	/** 历史购买向服务器发币 */
	protected abstract void historyPurchaseCheck(List<PurchaseData> purchases);

	/** 消耗历史购买 */
	protected abstract void historyCustomer(PurchaseData purchaseData);

	/** 开始本次购买 */
	protected abstract void paymentStart();

	/** 本次购买完成，向服务器发币 */
	protected abstract void paymentCustomer(PurchaseData purchaseData);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client is null when initOneStoreService was never called, so only a created client
		// is terminated.
		if (mPurchaseClient != null) {
			mPurchaseClient.terminate();
		}
	}
}
