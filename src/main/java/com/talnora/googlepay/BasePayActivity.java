/*
 * Base class for Google top-up screens. It provides a lazily created progress dialog that cannot
 * be cancelled, toast messages, and a launching flag that blocks the back key.
 * EfunGooglePayService registers the screen, sets the flag around the Google purchase flow, and
 * calls the two abstract methods when setup and purchase finish.
 */
package com.talnora.googlepay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.util.LocalMessageUtil;

/**
 * Google储值界面的基类：进度框、购买进行中的状态，以及EfunGooglePayService回调的入口
 */
public abstract class BasePayActivity extends Activity {

    private ProgressDialog progressDialog;
    /**
     * Google购买界面已启动、结果未返回
     */
    private boolean launching = false;

    /**
     * The service sets this to true just before launchPurchaseFlow and back to false when the
     * purchase result arrives.
     */
    public void setLaunching(boolean launching) {
        this.launching = launching;
    }

    /**
     * GOOGLE_PAY_SETUP（200）完成：Google储值服务是否可用
     */
    public abstract void onGooglePaySetupFinished(boolean success, String message);

    /**
     * 购买流程结束（成功或失败）
     */
    public abstract void onGooglePayFinished(EfunBaseWalletBean walletBean, String message);

    protected void showProgress() {
        // Does nothing once the activity is finishing. The dialog is created once and reused, and
        // any exception from building or showing it is logged instead of thrown.
        if (isFinishing()) {
            return;
        }
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(LocalMessageUtil.getMessageByEnum(this, LocalMessageUtil.MessageEnum.LoadMessage));
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        } catch (Exception e) {
            EfunLogUtil.logE("efunGooglePay", "show progress dialog failed", e);
        }
    }

    protected void dismissProgress() {
        try {
            // Checks isShowing so repeated calls, and onDestroy after an earlier dismiss, do
            // nothing; exceptions are logged and swallowed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            EfunLogUtil.logE("efunGooglePay", "dismiss progress dialog failed", e);
        }
    }

    protected void showMessage(String message) {
        // Null or empty messages show nothing, so callers can pass a blank message for a silent
        // result.
        if (!TextUtils.isEmpty(message) && !isFinishing()) {
            EfunToast.showS(this, message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 购买进行中不允许返回，避免订单状态丢失
        if (keyCode == KeyEvent.KEYCODE_BACK && launching) {
            showMessage(LocalMessageUtil.getMessageByEnum(this, LocalMessageUtil.MessageEnum.NotCancel));
            // Returning true consumes the back key, so the activity stays open while launching is
            // true.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window is destroyed keeps the dialog from outliving the activity.
        dismissProgress();
        super.onDestroy();
    }
}
