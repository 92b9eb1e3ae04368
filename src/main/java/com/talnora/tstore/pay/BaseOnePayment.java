/*
 * Implements the current-purchase steps. paymentStart shows a loading dialog and launches the
 * purchase under REQUEST_PAYMENT. The purchase result copies its ids into bean and sends them to
 * the server. A server success consumes the purchase under REQUEST_PAYMENT_CONSUME, and
 * BaseOneInit's listener turns that result into the final success report.
 */
package com.talnora.tstore.pay;

import com.onestore.iap.api.PurchaseData;
import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCustomerImpl;
import com.talnora.tstore.request.EfunCustomer;
import com.talnora.util.LocalMessageUtil;

/**
 * 本次购买：OneStore 购买（开发者数据为渠道单号）→ 储值服务器发币 → 消耗
 */
public abstract class BaseOnePayment extends BaseOneHistory {

	private EfunCustomer paymentCustomer = new EfunCustomer();

	@Override
	protected void paymentStart() {
		createDialog(LocalMessageUtil.getMessageByEnum(this, LocalMessageUtil.MessageEnum.LoadMessage), null);
		osRequest.purchase(REQUEST_PAYMENT, mPurchaseClient, this, bean.getProductId(),
				bean.getCreditId(), onestoreImpl);
	}

	@Override
	protected void paymentCustomer(final PurchaseData purchaseData) {
		bean.setEfunOrderId(purchaseData.getDeveloperPayload());
		bean.setTstoreOrderId(purchaseData.getOrderId());
		bean.setPurchaseId(purchaseData.getPurchaseId());
		// The purchase time is a number, stored on the bean as its decimal string.
		bean.setPurchaseTime("" + purchaseData.getPurchaseTime());
		bean.setPurchaseData(purchaseData);
		paymentCustomer.customer(this, bean, new EfunCustomerImpl() {
			@Override
			public void errorResult(int errorCode, String errorMsg) {
				// 发币失败不消耗，下次进入时作为历史购买再处理
				dismissDialog();
				finishPaymentCallback(false, null);
				finish();
			}

			@Override
			public void successResult(OrderBean orderBean) {
				osRequest.cunsume(REQUEST_PAYMENT_CONSUME, mPurchaseClient, purchaseData, onestoreImpl);
			}

			@Override
			public void beforeRequestInThread() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the sender destroyed so a late server result cannot call finish on a finished
		// activity.
		paymentCustomer.destory();
	}
}
