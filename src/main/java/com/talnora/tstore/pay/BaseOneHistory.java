/*
 * Handles purchases left over from earlier sessions: it asks the store for purchase history, then
 * sends each found purchase to the server as its own order. After each server reply it consumes a
 * purchase through the store client. Store calls are posted to the UI thread, and onDestroy
 * releases the server request helper.
 */
package com.talnora.tstore.pay;

import android.util.Log;

import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.impl.EfunCustomerImpl;
import com.talnora.tstore.request.EfunCustomer;
import com.onestore.iap.api.PurchaseData;

import java.util.List;

public abstract class BaseOneHistory extends BaseOneInit {

	private EfunCustomer customer = new EfunCustomer();
	
	/**
	 * Both server outcomes lead to a consume: success consumes the purchase carried by the
	 * returned order, and failure closes the dialog and consumes the purchase held by the
	 * activity's bean.
	 */
	private EfunCustomerImpl customerImpl = new EfunCustomerImpl() {

		@Override
		public void errorResult(int errorCode, String errorMsg) {
			dismissDialog();
			Log.e("efun", "历史购买发币失败："+errorMsg);
			historyCustomer(BaseOneHistory.this.bean.getPurchaseData());
		}

		@Override
		public void successResult(OrderBean bean) {
			historyCustomer(bean.getPurchaseData());
		}

		@Override
		public void beforeRequestInThread() {
			
		}
	};
	@Override
	protected void historyPurchase() {
		Log.i("efun", "onestore历史购买检测");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				osRequest.checkHistory(1101,
						mPurchaseClient, onestoreImpl);
			}
		});

	}

	@Override
	protected void historyPurchaseCheck(final List<PurchaseData> purchases) {
		Log.i("efun", "进行历史购买服务端检测");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Each history purchase gets its own OrderBean and its own server request, so n
				// purchases give n requests and n consume calls.
				for (int i = 0; i < purchases.size(); i++) {
					PurchaseData purchaseData = purchases.get(i);
					OrderBean obean = new OrderBean();
					// 沿用当前订单的接口地址和包名
					obean.setAddress1(bean.getAddress1());
					obean.setAddress2(bean.getAddress2());
					obean.setPackageName(bean.getPackageName());
					obean.setEfunOrderId(purchaseData.getDeveloperPayload());
					obean.setTstoreOrderId(purchaseData.getOrderId());
					obean.setPurchaseId(purchaseData.getPurchaseId());
					// The purchase time is turned into text by string concatenation.
					obean.setPurchaseTime(""+purchaseData.getPurchaseTime());
					obean.setProductId(purchaseData.getProductId());
					obean.setPurchaseData(purchaseData);
					
					customer.customer(BaseOneHistory.this, obean, customerImpl);
				}
				
			}
		});
		

	}

	@Override
	protected synchronized void historyCustomer(final PurchaseData purchaseData) {
		Log.i("efun", "onestore历史购买消费");
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				osRequest.cunsume(1103,
						mPurchaseClient, purchaseData, onestoreImpl);
			}
		});
		

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper and its callback are dropped here, so no history request should be started
		// after destruction.
		customer.destory();
		customer = null;
		customerImpl = null;
	}

}
