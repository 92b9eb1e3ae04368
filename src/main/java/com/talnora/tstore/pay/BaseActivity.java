/*
 * Provides a base activity for the payment screens. It owns the current OrderBean and one progress
 * dialog, and checks the manifest meta-data and the store key. It reports every outcome to the
 * globally registered wallet listeners through finishPaymentCallback. Each exit path (back key,
 * closing the installer dialog, failed configuration checks) first reports failure and then
 * finishes the activity. UI work is posted with runOnUiThread, so these helpers can be called from
 * worker threads.
 */
package com.talnora.tstore.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunReportListener;
import com.talnora.core.tools.EfunReportService;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tstore.guide.bean.OrderBean;
import com.talnora.tstore.pay.click.EfunAlertClick;
import com.talnora.tstore.util.OnstoreAppInstaller;
import com.onestore.iap.api.PurchaseData;

import java.io.File;
import java.util.List;
import java.util.Vector;

class BaseActivity extends Activity {

	/**
	 * Stays null until initOrderBean runs. A successful finishPaymentCallback reads the pay fields
	 * from it, so it must be set by then.
	 */
	protected OrderBean bean = null;
	@Deprecated
	protected String aid;

	/**
	 * Only one progress dialog is tracked: creating a new one first dismisses the one held here.
	 */
	private ProgressDialog pd;

	/**
	 * If the store service dialog is closed, the purchase counts as failed, and listeners are told
	 * before the activity closes.
	 */
	protected void updateOrInstallOneStoreService() {
		OnstoreAppInstaller.updateOrInstall(this,
				new OnstoreAppInstaller.DialogCloseCallback() {
					@Override
					public void close() {
						finishPaymentCallback(false, null);
						BaseActivity.this.finish();
					}
				});
	}

	/**
	 * Looks up a string resource by name and falls back to avl when the lookup yields null or an
	 * empty string. For example, an unset "efunOstoreKey" with avl "" returns "".
	 */
	protected String getLocalString(String var, String avl) {
		String id = EfunResourceUtil.findStringByName(this, var);

		if (id == null || "".equals(id)) {
			id = avl;
		}
		return id;
	}

	/*
	 * 测试文件
	 */
	protected int getTestFile() {
		// Returns 0 only when external storage is mounted and the file exists. In every other case
		// it returns 1, including when File throws.
		int result = 1;
		// 判断测试文件是否存在
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			String vcFilePath = Environment.getExternalStorageDirectory()
					.toString() + "/Korea" + "/test.xml";

			File XlsFile = null;
			try {
				XlsFile = new File(vcFilePath);
				if (XlsFile.exists()) {
					result = 0;
				}
			} catch (Exception e) {
			}

		}
		return result;
	}

	/*
	 * 测试AndroidManifest中的配置
	 */
	private boolean testApplicationMetaData() {
		boolean result = false;
		// <meta-data android:name="iap:api_version" android:value="5" />
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// A missing key makes getInt return 0, and null metaData throws and is caught, so both
			// cases yield false. Only the value 5 passes.
			int api_version = info.metaData.getInt("iap:api_version");

			if (api_version == 5) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void initOrderBean(String address1, String address2) {
		// A fresh bean replaces any earlier order, so fields set before this call are lost.
		bean = new OrderBean();
		bean.setGameCode(EfunResConfiguration.getGameCode(this));
		bean.setAddress1(address1);
		bean.setAddress2(address2);
		bean.setPackageName(this.getPackageName());
	}

	/**
	 * 支付结束通知
	 * 
	 * @param result
	 *            true:支付成功false失败
	 */
	protected void finishPaymentCallback(final boolean result,
			final List<PurchaseData> datas) {
		// Posted to the UI thread so listeners run there even when payment finishes on a worker
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Vector<EfunReportListener> listeners = EfunReportService
						.getInstance().getWalletListeners();

				Log.i("efun", "回调监听个数:" + listeners.size() + " 储值品项个数："
						+ (datas == null ? "0" : datas.size()));

				// Listeners are walked from last to first. On success each listener gets one
				// efunWallet call per purchase: two listeners and three purchases give six calls.
				// Success with a null or empty list is reported as an error.
				for (int i = listeners.size() - 1; i >= 0; i--) {
					EfunReportListener lis = listeners.get(i);
					if (result) {
						if (datas != null && datas.size() > 0) {
							for (int j = 0; j < datas.size(); j++) {
								PurchaseData data = datas.get(j);
								lis.efunWallet(data.getDeveloperPayload(),
										bean.getPayMoney(), bean.getPayStone(),
										bean.getCreditId(), bean.getRemark(),
										data.getProductId(), null, null);
							}
						} else {
							lis.efunError();
						}
					} else {
						lis.efunError();
					}
				}

				// The shared listener list is emptied after one notification, so each registered
				// listener hears one outcome at most.
				listeners.clear();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key counts as a cancelled payment: it reports failure and closes instead of the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishPaymentCallback(false, null);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 检测项目的配置
	 */
	protected void checkProductAndManifest() {
		// A failed check finishes the activity, but the method keeps running, so the key check
		// still happens afterwards.
		if(!testApplicationMetaData()){
			Toast.makeText(this,
					"AndroidMainfest.xml.必须要有名字为iap:api_version的mate-date并且value为5!",
					Toast.LENGTH_LONG).show();
			finishPaymentCallback(false, null);
			this.finish();
		}
		String base64Key = getLocalString("efunOstoreKey", "");
		if (base64Key == null || "".equals(base64Key)){
			Log.e("efun", "请配置baseKey");
			finishPaymentCallback(false, null);
			this.finish();
		}
		Log.i("efun","this.getChangingConfigurations()=="+this.getChangingConfigurations());
	}

	/**
	 * 显示进度对话框
	 */
	protected void createDialog(int resId, DialogInterface.OnCancelListener l) {
		// Closes any dialog still showing before pd is replaced, so a previous one is not left on
		// screen.
		dismissDialog();

		try {
			pd = new ProgressDialog(this);
			pd.setMessage(getString(resId));
			// The dialog can be cancelled with the back key but not by touching outside it; a
			// cancel calls l.
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(l);
			pd.show();
		} catch (Exception e) {
			Log.e("efun","BaseActivity ProgressDialog create Exception:"+e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the resource-id variant but shows msg as given.
	 */
	protected void createDialog(String msg, DialogInterface.OnCancelListener l) {
		dismissDialog();

		try {
			pd = new ProgressDialog(this);
			pd.setMessage(msg);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
			pd.setOnCancelListener(l);
			pd.show();
		} catch (Exception e) {
			Log.e("efun","BaseActivity ProgressDialog create Exception:"+e.getMessage());
			e.printStackTrace();
		}
	}

	protected void dismissDialog() {
		// Posted to the UI thread so a worker thread can call it. Dismiss errors are logged, not
		// thrown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (pd != null && pd.isShowing()) {
						pd.dismiss();
					}
				} catch (Exception e) {
					Log.e("efun","BaseActivity ProgressDialog dismiss Exception:"+e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The message is parsed as HTML. Both the close button and a cancel (back key) dismiss the
	 * dialog and then run click, so click runs whichever way the user leaves.
	 */
	public void alert(final String str, final EfunAlertClick click) {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(BaseActivity.this)
						.setMessage(Html.fromHtml(str))
						.setNegativeButton("닫기",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (dialog != null) {
											dialog.dismiss();
										}
										click.click();
									}
								})
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(
											DialogInterface dialog) {
										if (dialog != null) {
											dialog.dismiss();
										}
										click.click();
									}
								}).create().show();
			}
		});

	}

	protected String getOnestoreKey() {
		// Returns "" when the key resource is missing or empty.
		String base64Key = getLocalString("efunOstoreKey", "");
		return base64Key;
	}
}
