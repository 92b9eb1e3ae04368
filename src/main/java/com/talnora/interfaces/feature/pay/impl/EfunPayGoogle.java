/*
 * Implements IEfunPay for the Google billing handler that PayConfig selects for PAY_GOOGLE and
 * PAY_GOOGLE_WEB. pay() chooses a route: a plug-in purchase object on the entity comes first,
 * otherwise the market code selects a KR dialog, an HT activity choice, a JP purchase-limit check
 * or a direct start. The routes that reach checkout go through startPayActivity, which logs
 * checkout events, registers a wallet listener that turns the result into the entity's pay
 * callback, and launches the billing activity with the entity as an extra. The remaining methods
 * pass order checks, SKU queries and promo operations to EfunGooglePay.
 */
package com.talnora.interfaces.feature.pay.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;
import com.talnora.gifts.pay.callback.EfunPayDialogCallback;
import com.talnora.gifts.pay.entrance.EfunGiftsEntrence;
import com.talnora.googlepay.EfunGooglePay;
import com.talnora.googlepay.EfunGooglePayService;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.bean.EfunWalletBean;
import com.talnora.googlepay.bean.PromoType;
import com.talnora.googlepay.callback.CheckPayCallback;
import com.talnora.googlepay.callback.CheckPromoCallback;
import com.talnora.googlepay.callback.ConsumePromoCallback;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.googlepay.callback.QueryGoogleSkuDetailsCallback;
import com.talnora.googlepay.plug.callback.GooglePurchPlugCallBack;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.pay.EfunPayUtil;
import com.talnora.interfaces.feature.pay.IEfunPay;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.os.extra.IGoolgePruch;
import com.talnora.os.jp.callback.EfunPurchaseLimitCallback;
import com.talnora.os.jp.entrance.login.EfunLoginPlatform;
import com.talnora.os.sdk.google.BillingActivity;
import com.talnora.os.sdk.google.EfunWebGoogleActivity;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunCheckPayOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunCheckPromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunConsumePromoOrdersEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.util.SkuDetails;

import java.util.List;
import java.util.Map;

public class EfunPayGoogle extends EfunBaseProduct implements IEfunPay {

    /**
     * The order of checks matters: a non-null plug-in purchase object wins whatever the market
     * code is. Only after that is the market code compared against KR, HT and JP in turn. Any
     * other code falls to the last branch.
     */
    @Override
    public void pay(Activity activity, EfunPayEntity efunPayEntity) {
        if (efunPayEntity.getGoolgePruch() != null) {
            payGooglePruch(activity, efunPayEntity);
        } else if (EfunConfigUtil.getMarketCodeConfig(activity).equals("KR")) {
            //走韩国弹板再走支付逻辑
            googlePayKR(activity, efunPayEntity);
        } else if (EfunConfigUtil.getMarketCodeConfig(activity).equals("HT")) {
            //走台湾流程
            googlePayTW(activity, efunPayEntity);
        } else if("JP".equals(EfunConfigUtil.getMarketCodeConfig(activity))){
            //走日本流程
            googlePayJP(activity, efunPayEntity);
        } else {
            // payFrom is set from the channel config only on this default route; the KR, HT and JP
            // routes pass the entity on without setting it.
            efunPayEntity.setPayFrom(EfunConfigUtil.getChannelPayFrom(activity));
            startPayActivity(activity, efunPayEntity);
        }
    }

    /**
     * 检查是充值否成功
     *
     * @param efunCheckPayOrdersEntity
     */
    @Override
    public void checkPayOrderPurchase(final Activity activity, EfunCheckPayOrdersEntity efunCheckPayOrdersEntity) {
        // The game code comes from resource configuration, not from the entity. An empty value
        // throws before any query is made, and the two promo methods below apply the same check.
        String gameCode = EfunResConfiguration.getGameCode(activity);
        if (EfunStringUtil.isEmpty(gameCode)) {
            throw new RuntimeException("请先配置好gamecode");
        }
        //校验是充值否成功
        EfunGooglePay.checkGooglePayOrders(activity, efunCheckPayOrdersEntity.getUserId(), gameCode, efunCheckPayOrdersEntity.getServerCode(), efunCheckPayOrdersEntity.getRoleId(), efunCheckPayOrdersEntity.getRoleName(), efunCheckPayOrdersEntity.getRoleLevel(), new CheckPayCallback() {
            @Override
            public void checkResult(CheckPayResult result) {
                // Stays null if the result has no case below. No toast is shown then, but the
                // service is still stopped.
                String checkResultStr = null;
                switch (result) {
                    case no_orders:
                        //没有订单
                        EfunLogUtil.logD("efunGooglePay", "储值查询--没有未消费订单！");
                        checkResultStr = EfunResourceUtil.findStringByName(activity, "efun_check_pay_orders_no_orders");
                        break;
                    case query_failed:
                        // 查询失败
                        EfunLogUtil.logD("efunGooglePay", "储值查询--查询失败！");
                        checkResultStr = EfunResourceUtil.findStringByName(activity, "efun_check_pay_orders_query_failed");
                        break;
                    case consume_failed:
                        //消耗失败
                        EfunLogUtil.logD("efunGooglePay", "储值查询--消费失败！");
                        checkResultStr = EfunResourceUtil.findStringByName(activity, "efun_check_pay_orders_consume_failed");
                        break;
                    case consumed:
                        //消耗成功.
                        EfunLogUtil.logD("efunGooglePay", "储值查询--消费成功！");
                        checkResultStr = EfunResourceUtil.findStringByName(activity, "efun_check_pay_orders_consumed");
                        break;
                }
                // The toast is skipped when the activity is finishing or when the string resource
                // lookup returned null or only whitespace.
                if (!activity.isFinishing() && checkResultStr != null && checkResultStr.trim().length() > 0) {
                    EfunToast.showL(activity, checkResultStr);
                }
                // EfunGooglePayService is stopped after every result, failures included, so each
                // check ends by stopping that service.
                Intent intent = new Intent(activity, EfunGooglePayService.class);
                activity.stopService(intent);
            }
        });
    }

    /**
     * 获取商品详细信息
     *
     * @param efunQueryProductDetailEntity efunQueryProductDetailEntity
     */
    @Override
    public void efunPayProductsInfoWithIDs(Activity activity, final EfunQueryProductDetailEntity efunQueryProductDetailEntity) {
        // Both outcomes go straight to the entity's own callback, which is dereferenced without a
        // null check, so the entity must carry one.
        EfunGooglePay.getGoogleSkuDetails(activity, efunQueryProductDetailEntity.getProductIds(), new QueryGoogleSkuDetailsCallback() {
            @Override
            public void success(Map<String, SkuDetails> skuDetailsList) {
                EfunLogUtil.logD("查询google储值商品详情成功.");
                efunQueryProductDetailEntity.getCallback().success(skuDetailsList);
            }

            @Override
            public void failed(String errorMsg) {
                EfunLogUtil.logD("查询google储值商品详情失败!");
                efunQueryProductDetailEntity.getCallback().failed(errorMsg);
            }
        });
    }

    /**
     * 查询是否有促销品
     *
     * @param efunCheckPromoOrdersEntity
     */
    @Override
    public void checkPromoProductPurchase(Activity activity, final EfunCheckPromoOrdersEntity efunCheckPromoOrdersEntity) {
        String gameCode = EfunResConfiguration.getGameCode(activity);
        if (EfunStringUtil.isEmpty(gameCode)) {
            throw new RuntimeException("请先配置好gamecode");
        }
        EfunGooglePay.checkHasPromoItem(activity, efunCheckPromoOrdersEntity.getUserId(), gameCode, efunCheckPromoOrdersEntity.getServerCode(), efunCheckPromoOrdersEntity.getRoleId(), efunCheckPromoOrdersEntity.getRoleName(), efunCheckPromoOrdersEntity.getRoleLevel(), efunCheckPromoOrdersEntity.getPromoType(), new CheckPromoCallback() {
            @Override
            public void onCheckFinish(CheckPromoResult result, List<String> productList) {
                // The check result is forwarded only when the entity has a callback; otherwise it
                // is dropped silently.
                if (efunCheckPromoOrdersEntity.getCheckPromoItemCallback() != null)
                    efunCheckPromoOrdersEntity.getCheckPromoItemCallback().onCheckFinish(result, productList);
            }
        });

    }

    /**
     * 消费促销品
     *
     * @param efunConsumePromoOrdersEntity
     */
    @Override
    public void consumePromoProductPurchase(final Activity activity, final  EfunConsumePromoOrdersEntity efunConsumePromoOrdersEntity) {
        String gameCode = EfunResConfiguration.getGameCode(activity);
        if (EfunStringUtil.isEmpty(gameCode)) {
            throw new RuntimeException("请先配置好gamecode");
        }
        EfunGooglePay.consumePromoItem(activity, efunConsumePromoOrdersEntity.getUserId(), gameCode, efunConsumePromoOrdersEntity.getServerCode(), efunConsumePromoOrdersEntity.getRoleId(), efunConsumePromoOrdersEntity.getRoleName(), efunConsumePromoOrdersEntity.getRoleLevel(), efunConsumePromoOrdersEntity.getPromoType(), new ConsumePromoCallback() {
            @Override
            public void onConsumeFinished(ConsumePromoResult consumePromoResult, List<String> productList) {
                // The perRegistered tracking event is sent only when a PRE_REGISTRATION promo is
                // consumed successfully. It is sent before the caller's callback runs, using the
                // entity's user, role and server data.
                if (PromoType.PRE_REGISTRATION.equals(efunConsumePromoOrdersEntity.getPromoType()) && ConsumePromoCallback.ConsumePromoResult.consume_success.equals(consumePromoResult)) {
                    EfunTrackingEventEntity efunTrackingEventEntity = new EfunTrackingEventEntity.TrackingEventBuilder("perRegistered")
                            .setUserId(efunConsumePromoOrdersEntity.getUserId())
                            .setRoleInfo(efunConsumePromoOrdersEntity.getRoleId(), efunConsumePromoOrdersEntity.getRoleName(), efunConsumePromoOrdersEntity.getRoleLevel())
                            .setServerInfo(efunConsumePromoOrdersEntity.getServerCode(), efunConsumePromoOrdersEntity.getServerName())
                            .build();
                    EfunEventMgr.trackEvent(activity, efunTrackingEventEntity);
                }
                if (efunConsumePromoOrdersEntity.getConsumePromoItemCallback() != null)
                    efunConsumePromoOrdersEntity.getConsumePromoItemCallback().onConsumeFinish(consumePromoResult, productList);
            }
        });
    }

    public void payGooglePruch(final Activity activity, final EfunPayEntity efunPayEntity) {
        // The purchase object is cast to IGoolgePruch, so a value of any other type throws
        // ClassCastException here.
        final IGoolgePruch goolgePruch = (IGoolgePruch) efunPayEntity.getGoolgePruch();

        // The plug-in decides the path. nativePurch falls back to the in-package checkout through
        // startPayActivity. finishedPurch reports the outcome directly, with no wallet listener
        // registered.
        goolgePruch.checkPlugAndPurch(activity, "", EfunResConfiguration.getGameCode(activity), efunPayEntity.getProductId(), efunPayEntity.getUserId(), efunPayEntity.getRoleId(), efunPayEntity.getServerCode(), efunPayEntity.getRoleLevel(), efunPayEntity.getRoleName(), efunPayEntity.getRemark(), new GooglePurchPlugCallBack() {
            @Override
            public void nativePurch() {
                EfunLogUtil.logI("efun", "使用游戏包内储值");
                startPayActivity(activity, efunPayEntity);

            }

            @Override
            public void finishedPurch(String efunOrderId, int purchaseState) {
                EfunLogUtil.logI("efun", "储值完毕 efunOrderId: " + efunOrderId + " purchaseState:" + purchaseState);
                // 100000 表示储值成功
                if (purchaseState == 100000) {
                    efunPayEntity.getEfunPayCallBack().onPaySuccess(null);

                } else {
                    // Any state other than the success code goes here. Both branches pass null
                    // data and call the pay callback without checking it for null.
                    efunPayEntity.getEfunPayCallBack().onPayFailure(null);

                }
            }

            @Override
            public void downloading() {
                Toast.makeText(activity, "Optimizing the payment. Please wait for a moment.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void installing() {

            }
        });

    }


    /**
     * 走韩国流程
     *
     * @param activity
     * @param efunPayEntity
     */
    private void googlePayKR(final Activity activity, final EfunPayEntity efunPayEntity) {
        // When the dialog is disabled, this route behaves like the default route of pay(), except
        // that payFrom is not set.
        if (EfunPayUtil.isShowPayDialog(activity)) {//控制是否展示弹框
            // This is the fallback level passed to the dialog whenever the entity's level is null,
            // empty or not an integer. For example, "12" gives 12 and "12a" gives -100.
            int roleLevel = -100;
            if (efunPayEntity.getRoleLevel() != null && !"".equals(efunPayEntity.getRoleLevel())) {
                try {
                    roleLevel = Integer.parseInt(efunPayEntity.getRoleLevel());
                } catch (Exception e) {
                    roleLevel = -100;
                    Log.e("efun", "储值接口传入错误角色等级数据:" + e.getMessage());
                } catch (Error e) {
                    roleLevel = -100;
                    Log.e("efun", "储值接口传入错误角色等级数据:" + e.getMessage());
                }
            } else {
                roleLevel = -100;
                Log.e("efun", "储值接口传入角色等级为空");
            }
            //1.清空监听
            EfunWalletService.getInstance().getWalletListeners().clear();

            //2.调取弹板
            //isViolation 时背景是黑色框，否则是白色框。
            int popType = EfunConfigUtil.isViolation(activity) ? Color.BLACK : Color.WHITE;
            // Listeners left over from earlier payments were cleared just above. Only a successful
            // dialog leads to checkout, where startPayActivity registers a fresh listener.
            // Cancelling reports failure with null data if a callback is set.
            EfunGiftsEntrence.getEntrence().efunStarPayDialog(activity, efunPayEntity.getProductId(), roleLevel, -1, new EfunPayDialogCallback() {
                @Override
                public void onSuccess() {
                    startPayActivity(activity, efunPayEntity);
                }

                @Override
                public void onCancle() {
                    if (efunPayEntity.getEfunPayCallBack() != null) {
                        efunPayEntity.getEfunPayCallBack().onPayFailure(null);
                    }
                }
            }, popType);
        } else {//不展示弹框，直接储值
            startPayActivity(activity, efunPayEntity);
        }
    }


    /**
     * 走台湾流程
     *
     * @param activity
     * @param efunPayEntity
     */
    private void googlePayTW(Activity activity, EfunPayEntity efunPayEntity) {
        // Only PAY_GOOGLE, PAY_GOOGLE_WEB and PAY_THIRD_PLATFORM start an activity. The two web
        // types share EfunWebGoogleActivity and differ only in the levelType extra, "0" or "1".
        EfunPayType efunPayType = efunPayEntity.getPayType();
        Intent intent = new Intent();
        switch (efunPayType) {
            case PAY_GOOGLE://google 网关
                intent.setClass(activity, BillingActivity.class);
                break;
            case PAY_GOOGLE_WEB: //google  webPay
                intent.putExtra("levelType", "0");
                intent.setClass(activity, EfunWebGoogleActivity.class);
                break;
            case PAY_THIRD_PLATFORM:
                intent.putExtra("levelType", "1");
                intent.setClass(activity, EfunWebGoogleActivity.class);
                break;
            // Any other type is logged and the method returns. No listener is registered and no
            // pay callback is called, so the caller gets no result.
            default:
                EfunLogUtil.logE("没有当前储值类型： " + efunPayType);
                return;
        }
        // The prepared intent is handed on, so startPayActivity keeps this class choice instead of
        // using the entity's class or BillingActivity.
        startPayActivity(activity, efunPayEntity, intent);


    }


    /**
     * 走日本流程
     *
     * @param activity
     * @param efunPayEntity
     */
    private void googlePayJP(Activity activity, EfunPayEntity efunPayEntity) {
        // Checkout starts only when the limit check calls startPay. cancelPay reports failure with
        // null data when a callback is set.
        EfunLoginPlatform.checkPurchaseLimit(activity, efunPayEntity.getProductId(), new EfunPurchaseLimitCallback() {
            @Override
            public void startPay() {
                startPayActivity(activity, efunPayEntity);
            }

            @Override
            public void cancelPay() {
                if (null != efunPayEntity.getEfunPayCallBack()) {
                    efunPayEntity.getEfunPayCallBack().onPayFailure(null);
                }
            }
        });
    }

    /**
     * Passing null makes the three-argument version choose the activity class itself.
     */
    private void startPayActivity(final Activity activity, final EfunPayEntity efunPayEntity) {
        startPayActivity(activity, efunPayEntity, null);
    }

    /**
     * 打开支付Activity
     * @param activity
     * @param efunPayEntity
     */
    private void startPayActivity(final Activity activity, final EfunPayEntity efunPayEntity, Intent intent) {
        // These checkout-initiated events are logged before the listener is registered and the
        // activity is started, so they are recorded on every call, whatever the payment result
        // turns out to be.
        EfunPayUtil.efunFbLogInitiatedCheckoutEvent(activity, efunPayEntity.getProductId(), efunPayEntity.getPayMoney());
        EfunPayUtil.firebaseInitialedCheckout(activity, efunPayEntity.getProductId(), efunPayEntity.getPayMoney());
        EfunPayUtil.adjustInitialedCheckoutEvent(activity);
        // The listener is added, not replaced. EfunWalletService notifies each listener once and
        // then clears the list, so a listener hears only the next payment result.
        EfunWalletService.getInstance().addWalletListeners(new EfunWalletListener() {
            @Override
            public void efunWallet(EfunBaseWalletBean mEfunWalletBean) {
                // On success the callback receives a Bundle holding efunOrderId. The per-SKU
                // purchase tracking runs only when the bean is an EfunWalletBean, because only
                // that subclass supplies the SKU id and price used here.
                if (mEfunWalletBean.isPurchaseSuccess()) {
                    Bundle data = new Bundle();
                    data.putString("efunOrderId", mEfunWalletBean.getEfunOrderId());
                    if (mEfunWalletBean instanceof EfunWalletBean) {
                        EfunWalletBean walletBean = (EfunWalletBean) mEfunWalletBean;
                        EfunPayUtil.facebookPurchaseTrack(activity, walletBean.getSkuId(), walletBean.getSkuPrice());
                        EfunPayUtil.appsflyerPurchaseTrack(activity, walletBean.getSkuId(), walletBean.getSkuPrice());
                        EfunPayUtil.adjustPurchaseTrack(activity, walletBean.getSkuPrice());
                        EfunPayUtil.madhousePurchaseTrack(activity, walletBean.getSkuId(), walletBean.getSkuPrice());
                    }
                    if (efunPayEntity.getEfunPayCallBack() != null) {
                        efunPayEntity.getEfunPayCallBack().onPaySuccess(data);
                    }
                } else {
                    // Failure passes null rather than a Bundle, matching the other failure paths
                    // in this class.
                    if (efunPayEntity.getEfunPayCallBack() != null) {
                        efunPayEntity.getEfunPayCallBack().onPayFailure(null);
                    }
                }
            }
        });
        // An intent supplied by the caller, as on the HT route, keeps its class. Otherwise the
        // entity's class is used, falling back to BillingActivity when that is null.
        if (intent == null) {
            Class clz;
            //检查接口传入的Class
            if (efunPayEntity.getClz() == null) {
                clz = BillingActivity.class;
                EfunLogUtil.logI("efun", "当前储值接口为google储值，Class为：" + String.valueOf(BillingActivity.class));
            } else {
                clz = efunPayEntity.getClz();
                EfunLogUtil.logI("efun", "当前储值接口为google储值，Class为：" + clz);
            }
            intent = new Intent(activity, clz);
        }
        // The entity is attached under the key efunPayEntity for the launched activity to read.
        // This compiles only because EfunPayEntity is a type putExtra accepts, such as
        // Serializable or Parcelable.
        intent.putExtra("efunPayEntity", efunPayEntity);
        activity.startActivity(intent);
    }
}
