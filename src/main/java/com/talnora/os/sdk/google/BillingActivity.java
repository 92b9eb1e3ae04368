/*
 * Runs one Google Play purchase on a screen with no layout. onCreate validates the EfunPayEntity
 * extra, copies it into the shared EfunGooglePayService.googleOrderBean and starts billing setup.
 * onGooglePaySetupFinished starts the purchase once setup succeeds, and onGooglePayFinished closes
 * the screen. Failures before the purchase notify EfunWalletService with a failed wallet bean and
 * then finish.
 */
package com.talnora.os.sdk.google;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.BasePayActivity;
import com.talnora.googlepay.EfunGooglePay;
import com.talnora.googlepay.EfunGooglePayService;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.util.LocalMessageUtil;

import java.io.Serializable;

/**
 * Google储值界面（无布局）：读取储值实体，连接Google储值服务，成功后发起购买，结束后关闭。
 */
public class BillingActivity extends BasePayActivity {

    private static final String TAG = "efunGooglePay";

    private String productId;
    /**
     * Set once the purchase is launched, so a later setup callback cannot start a second one.
     */
    private boolean purchaseStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra("efunPayEntity");
        // A missing extra, or one of another type, becomes null and is handled as invalid.
        EfunPayEntity entity = extra instanceof EfunPayEntity ? (EfunPayEntity) extra : null;
        // Without a user id or product id no order can be built. The wallet is told of the failure
        // and the screen closes before Google is contacted.
        if (entity == null || TextUtils.isEmpty(entity.getUserId()) || TextUtils.isEmpty(entity.getProductId())) {
            EfunLogUtil.logE(TAG, "储值参数错误: " + entity);
            EfunWalletService.getInstance().notifyWallet(new EfunBaseWalletBean(false, ""));
            finish();
            return;
        }
        productId = entity.getProductId();

        // The order bean is shared static state, so these setters replace values left over from an
        // earlier purchase.
        GoogleOrderBean orderBean = EfunGooglePayService.googleOrderBean;
        orderBean.setUserId(entity.getUserId());
        orderBean.setGameCode(EfunResConfiguration.getGameCode(this));
        orderBean.setServerCode(entity.getServerCode());
        orderBean.setRoleId(entity.getRoleId());
        // The role id is also used as the credit id.
        orderBean.setCreditId(entity.getRoleId());
        orderBean.setEfunRole(entity.getRoleName());
        orderBean.setEfunLevel(entity.getRoleLevel());
        orderBean.setRemark(entity.getRemark());
        orderBean.setProductId(productId);
        // An empty payFrom falls back to "efun".
        orderBean.setPayFrom(TextUtils.isEmpty(entity.getPayFrom()) ? "efun" : entity.getPayFrom());
        orderBean.setActivityCode(getIntent().getStringExtra("activityCode"));
        orderBean.setPayType(getIntent().getStringExtra("payType"));

        // The progress indicator stays up until setup fails or the purchase finishes.
        showProgress();
        EfunGooglePay.setUpGooglePayByBasePayActivity(this);
    }

    @Override
    public void onGooglePaySetupFinished(boolean success, String message) {
        // Ignored once the screen is closing or the purchase has begun, for example when a setup
        // result arrives twice.
        if (isFinishing() || purchaseStarted) {
            return;
        }
        if (!success) {
            EfunLogUtil.logE(TAG, "Google储值服务初始化失败: " + message);
            showMessage(LocalMessageUtil.getMessageByEnum(this, LocalMessageUtil.MessageEnum.PayInitError));
            EfunWalletService.getInstance().notifyWallet(new EfunBaseWalletBean(false, ""));
            dismissProgress();
            finish();
            return;
        }
        // Marked before the call, so a setup callback that fires again during the purchase returns
        // early.
        purchaseStarted = true;
        EfunGooglePay.startGooglePurchase(this, productId);
    }

    @Override
    public void onGooglePayFinished(EfunBaseWalletBean walletBean, String message) {
        // Shows the result message whatever the outcome, then closes unless already finishing.
        showMessage(message);
        dismissProgress();
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EfunGooglePay sees the result first; only results it does not handle reach the default
        // handler.
        if (!EfunGooglePay.handleActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
