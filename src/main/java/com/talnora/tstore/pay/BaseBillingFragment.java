/*
 * Builds a full-screen purchase screen on top of the payment base class. Subclasses supply the
 * product IDs, the bundle values and a developer flag. onCreate fixes the setup order: products,
 * configuration checks, endpoint resolution, order creation, bundle values, then store service
 * start. A purchase starts by index, either from startPayment or a ClickListener, and both first
 * check for a network connection.
 */
package com.talnora.tstore.pay;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.tstore.guide.bean.OrderBean;

public abstract class BaseBillingFragment extends BaseOnePayment {
	
	/** 购买商品对应string值-productId*/
	protected String[] pIds = null;
	
	private String address1;
	private String address2;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Product IDs are filled before anything else, so pIds is ready by the time
		// setOrderMessage indexes into it.
		setProductMessage();
		checkProductAndManifest();
		
		try {
			UrlBean urlBean = EfunDynamicUrl.getUrlBean(this);
			// The dynamic endpoints are used only when both the preferred and the spare address
			// are non-empty. Otherwise address1 stays null and the finally block falls back to the
			// XML values.
			if(urlBean != null && urlBean.getEfunPayPreferredUrl() != null && !urlBean.getEfunPayPreferredUrl().equals("")
					&& urlBean.getEfunPaySpareUrl() != null && !urlBean.getEfunPaySpareUrl().equals("")){
				address1 = urlBean.getEfunPayPreferredUrl();
				address2 = urlBean.getEfunPaySpareUrl();
				Log.i("efun", "................\nts创建订单 动态域名加载成功");
			}
		} catch (Exception e) {
			Log.i("efun", "................\nts创建订单 读取动态域名出错");
		}
		finally{
			// 动态域名不可用时使用xml中配置的域名
			if(address1 == null){
				address1 = this.getResources().getString(EfunResourceUtil.findStringIdByName(this, "efunPayPreferredUrl"));
				address2 = this.getResources().getString(EfunResourceUtil.findStringIdByName(this, "efunPaySpareUrl"));
				Log.i("efun", "................\nts创建订单 加载xml中的域名");
			}
		}
		
		
		// The bean must exist before setBundleValue runs, since subclasses fill it from there.
		initOrderBean(address1, address2);
		setBundleValue();
		String base64Key = getOnestoreKey();

		initOneStoreService(base64Key);
	}
	/**
	 * 根据索引号设置商品的ID
	 * @param bean 订单信息
	 * @param pos 索引
	 */
	protected void setOrderMessage(OrderBean bean, int pos) {
		// pos indexes pIds directly, so it must lie between 0 and pIds.length - 1.
		bean.setProductId(pIds[pos]);
	}

	/**
	 * 点击后启用支付
	 * @param pos
	 */
	protected void startPayment(int pos) {
		// Without a network this variant treats the purchase as failed and closes the screen.
		// ClickListener only shows a toast and keeps the screen open.
		if (!EfunLocalUtil.isNetworkAvaiable(this)) {
			Toast.makeText(
					this,
					EfunResourceUtil.findStringIdByName(this,
							"efun_network_error_message"), Toast.LENGTH_SHORT)
					.show();
			finishPaymentCallback(false, null);
			this.finish();
		} else {
			setOrderMessage(bean, pos);
			paymentStart();
		}
	}
	/**
	 * 设置要购买的商品ID
	 * @param pId
	 */
	protected void startPayment(String pId) {
		// Sets the product only and starts no payment, unlike startPayment(int).
		bean.setProductId(pId);
	}

	/**
	 * 设置SKU产品信息
	 */
	protected abstract void setProductMessage();

	/**
	 * 是否是测试者版本
	 */
	protected abstract boolean isDeveloper();
	
	/**
	 *  设置Bundle出的各种信息
	 */
	protected abstract void setBundleValue();

	/**
	 * 按钮的监听器
	 */
	public class ClickListener implements View.OnClickListener {
		private int position;

		public ClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			// Without a network the tap only shows a toast; the activity stays open so the user
			// can retry.
			if (!EfunLocalUtil.isNetworkAvaiable(BaseBillingFragment.this)) {
				Toast.makeText(
						BaseBillingFragment.this,
						EfunResourceUtil.findStringIdByName(
								BaseBillingFragment.this,
								"efun_network_error_message"),
						Toast.LENGTH_SHORT).show();
			} else {
				setOrderMessage(bean, position);
				paymentStart();
			}
		}
	}
}
