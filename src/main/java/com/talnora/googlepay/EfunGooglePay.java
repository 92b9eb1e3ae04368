/*
 * Static entry points that drive EfunGooglePayService, which does the Google Play billing work.
 * Each method logs an EfunEvent, writes request data into the service's static state
 * (googleOrderBean and the pay activity), then starts the service with an Intent whose
 * GOOGLE_PAY_FUNCTION_TYPE extra picks the task. Methods that report back through a callback first
 * stop any running instance and register a one-shot binding. That binding hands the callback, and
 * for promo calls the promo settings, to the live service instance and then unbinds. Because that
 * state is static and shared, each call overwrites what the previous one set.
 */
package com.talnora.googlepay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.talnora.ads.event.EfunEvent;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.entity.EfunGooglePayEventEntity;
import com.talnora.googlepay.bean.PromoType;
import com.talnora.googlepay.callback.CheckPayCallback;
import com.talnora.googlepay.callback.CheckPromoCallback;
import com.talnora.googlepay.callback.ConsumePromoCallback;
import com.talnora.googlepay.callback.QueryGoogleSkuDetailsCallback;

import java.io.Serializable;
import java.util.List;

public class EfunGooglePay {

    /**
     * Checks no input. skuList must be a Serializable list such as ArrayList, otherwise the cast
     * at the putExtra call throws ClassCastException.
     */
    public static void getGoogleSkuDetails(final Activity activity, List<String> skuList, final QueryGoogleSkuDetailsCallback callback) {
        EfunEvent.logEvent(activity,
                new EfunGooglePayEventEntity.Builder(activity, "启动EfunGooglePayService", "normal")
                        .addRemark("activity_hashcode", "" + activity.hashCode())
                        .addRemark("start_type", "原厂调用实时定价查询接口").build());
        Intent googlePayIntent = new Intent(activity, EfunGooglePayService.class);
        googlePayIntent.putExtra("GOOGLE_PAY_FUNCTION_TYPE", "LAUNCH_REAL_TIME_PRICE");
        googlePayIntent.putExtra("EXTREA_GOOGLE_SKU_LIST", (Serializable) skuList);

        // Clears the static pay activity, so this query runs with no purchase screen attached.
        EfunGooglePayService.setPayActivity(null);
        //bindService
        ServiceConnection su = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast to the service's own Binder works only because the service runs in this
                // process and returns that Binder from onBind.
                EfunGooglePayService.Binder binder = (EfunGooglePayService.Binder) service;
                EfunGooglePayService mService = binder.getService();
                mService.setQueryGoogleSkuDetailsCallback(callback);
                // After unbinding, the service stays alive only as a started service.
                activity.unbindService(this);
            }
        };

        // Stopping first ends an instance left running by an earlier call, unless something still
        // holds a binding to it.
        activity.stopService(googlePayIntent);
        // Binding is only used to hand over the callback; the connection is unbound once it is handed over.
        activity.bindService(googlePayIntent, su, Context.BIND_NOT_FOREGROUND);
        // The bind flags lack BIND_AUTO_CREATE, so the bind above does not create the service.
        // This startService creates it, and the pending connection then delivers the callback.
        activity.startService(googlePayIntent);

    }

    /**
     * userId, serverCode and roleId are required; gameCode, efunRole and efunLevel may be empty.
     */
    public static void checkGooglePayOrders(final Activity activity, String userId, String gameCode, String serverCode, String roleId, String efunRole, String efunLevel, final CheckPayCallback callback) {
        // A missing required value is only logged, and the callback is never called.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverCode) || TextUtils.isEmpty(roleId)) {
            EfunLogUtil.logE("userId、serverCode、roleId不能为空");
            return;
        }

        EfunEvent.logEvent(activity,
                new EfunGooglePayEventEntity.Builder(activity, "启动EfunGooglePayService", "normal")
                        .setServerCode(serverCode)
                        .setRoleId(roleId)
                        .setRoleName(efunRole)
                        .addRemark("activity_hashcode", "" + activity.hashCode())
                        .addRemark("start_type", "原厂调用储值查询补单接口").build());
        // Like the other role-based calls, this detaches any purchase screen before the service
        // starts.
        EfunGooglePayService.setPayActivity(null);

        Intent googlePayIntent = new Intent(activity, EfunGooglePayService.class);
        googlePayIntent.putExtra("GOOGLE_PAY_FUNCTION_TYPE", "GOOGLE_PAY_SETUP");
        // Every role-based setup sends 100, while setUpGooglePayByBasePayActivity sends 200, so
        // the service can tell the two entry points apart.
        googlePayIntent.putExtra("GOOGLE_PAY_SETUP_TIMING", 100);
        // Order data goes into the service's static bean rather than the Intent and stays there
        // for later calls until overwritten.
        EfunGooglePayService.googleOrderBean.setUserId(userId);
        EfunGooglePayService.googleOrderBean.setGameCode(gameCode);
        EfunGooglePayService.googleOrderBean.setServerCode(serverCode);
        EfunGooglePayService.googleOrderBean.setRoleId(roleId);
        EfunGooglePayService.googleOrderBean.setEfunRole(efunRole);
        EfunGooglePayService.googleOrderBean.setEfunLevel(efunLevel);

        //bindService
        ServiceConnection su = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                EfunGooglePayService.Binder binder = (EfunGooglePayService.Binder) service;
                EfunGooglePayService mService = binder.getService();
                // Only the pay-check callback is handed over; promo settings on the instance are
                // not touched.
                mService.setCheckPayCallback(callback);
                activity.unbindService(this);
            }
        };

        activity.stopService(googlePayIntent);
        activity.bindService(googlePayIntent, su, Context.BIND_NOT_FOREGROUND);
        activity.startService(googlePayIntent);
    }

    /**
     * 预注册奖励查询/储值回滚查询
     *
     * @param activity      Activity
     * @param userId        EFUN用户id
     * @param gameCode      游戏CODE
     * @param serverCode    服务器CODE
     * @param roleId        角色ID
     * @param roleName      角色名
     * @param efunLevel     游戏等级
     * @param checkPromoCallback   回调
     */
    public static void checkHasPromoItem(final Activity activity, String userId, String gameCode, String serverCode, String roleId,
                                         String roleName, String efunLevel, final PromoType promoType, final CheckPromoCallback checkPromoCallback) {

        // Same required fields as checkGooglePayOrders. promoType must also be non-null, because
        // toString is called on it before any check.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverCode) || TextUtils.isEmpty(roleId)) {
            EfunLogUtil.logE("userId、serverCode、roleId不能为空");
            return;
        }
        EfunLogUtil.logD("原厂调用promoItem查询接口, promoItem : " + promoType.toString());
        EfunEvent.logEvent(activity,
                new EfunGooglePayEventEntity.Builder(activity, "启动EfunGooglePayService", "normal")
                        .setServerCode(serverCode)
                        .setRoleId(roleId)
                        .setRoleName(roleName)
                        .addRemark("activity_hashcode", "" + activity.hashCode())
                        .addRemark("start_type", "原厂调用预注册奖励查询")
                        .addRemark("promoType", promoType.toString())
                        .build());
        EfunGooglePayService.setPayActivity(null);
        Intent googlePayIntent = new Intent(activity, EfunGooglePayService.class);
        googlePayIntent.putExtra("GOOGLE_PAY_FUNCTION_TYPE", "GOOGLE_PAY_SETUP");
        googlePayIntent.putExtra("GOOGLE_PAY_SETUP_TIMING", 100);
        EfunGooglePayService.googleOrderBean.setUserId(userId);
        EfunGooglePayService.googleOrderBean.setGameCode(gameCode);
        EfunGooglePayService.googleOrderBean.setServerCode(serverCode);
        EfunGooglePayService.googleOrderBean.setRoleId(roleId);
        EfunGooglePayService.googleOrderBean.setEfunRole(roleName);
        EfunGooglePayService.googleOrderBean.setEfunLevel(efunLevel);
        //bindService
        ServiceConnection su = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                EfunGooglePayService.Binder binder = (EfunGooglePayService.Binder) service;
                EfunGooglePayService mService = binder.getService();
                // A query-only promo request: setNeedConsumePromoItem(false) here is the one
                // difference from consumePromoItem, which passes true.
                mService.setCheckPromoCallback(checkPromoCallback);
                mService.setPromoType(promoType);
                mService.setNeedConsumePromoItem(false);
                activity.unbindService(this);
            }
        };
        activity.stopService(googlePayIntent);
        activity.bindService(googlePayIntent, su, Context.BIND_NOT_FOREGROUND);
        activity.startService(googlePayIntent);

    }

    /**
     * 带有奖励内容的商品购买完成后，使用此方法消耗道具
     *
     * @param activity        Activity
     * @param userId          EFUN账户ID
     * @param gameCode        游戏CODE
     * @param serverCode      服务器CODE
     * @param roleId          角色ID
     * @param roleName        角色名称
     * @param promoType   购买预注册商品或者充值商品返回的prmeType，回调中会用到
     * @param consumePromoCallback   消耗商品结果回调
     */
    public static void consumePromoItem(final Activity activity, String userId, String gameCode, String serverCode, String roleId, String roleName, String efunLevel,
                                        final PromoType promoType, final ConsumePromoCallback consumePromoCallback) {
        // On a missing value only the log is written, and consumePromoCallback is never called.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverCode) || TextUtils.isEmpty(roleId)) {
            EfunLogUtil.logE("userId、serverCode、roleId不能为空");
            return;
        }
        EfunLogUtil.logD("原厂调用promoItem消费接口, promoItem : " + promoType.toString());
        EfunEvent.logEvent(activity,
                new EfunGooglePayEventEntity.Builder(activity, "启动EfunGooglePayService", "normal")
                        .setServerCode(serverCode)
                        .setRoleId(roleId)
                        .setRoleName(roleName)
                        .addRemark("activity_hashcode", "" + activity.hashCode())
                        .addRemark("start_type", "原厂调用预注册奖励消费")
                        .addRemark("promoType", promoType.toString())
                        .build());
        EfunGooglePayService.setPayActivity(null);

        Intent googlePayIntent = new Intent(activity, EfunGooglePayService.class);
        googlePayIntent.putExtra("GOOGLE_PAY_FUNCTION_TYPE", "GOOGLE_PAY_SETUP");
        googlePayIntent.putExtra("GOOGLE_PAY_SETUP_TIMING", 100);

        EfunGooglePayService.googleOrderBean.setUserId(userId);
        EfunGooglePayService.googleOrderBean.setGameCode(gameCode);
        EfunGooglePayService.googleOrderBean.setServerCode(serverCode);
        EfunGooglePayService.googleOrderBean.setRoleId(roleId);
        EfunGooglePayService.googleOrderBean.setEfunRole(roleName);
        EfunGooglePayService.googleOrderBean.setEfunLevel(efunLevel);
        //bindService
        ServiceConnection su = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                EfunGooglePayService.Binder binder = (EfunGooglePayService.Binder) service;
                EfunGooglePayService mService = binder.getService();
                // The promo type and consume flag are set before the callback, all on the same
                // instance that the start below will drive.
                mService.setPromoType(promoType);
                mService.setNeedConsumePromoItem(true);
                mService.setConsumePromoCallback(consumePromoCallback);
                activity.unbindService(this);
            }
        };
        activity.stopService(googlePayIntent);
        activity.bindService(googlePayIntent, su, Context.BIND_NOT_FOREGROUND);
        activity.startService(googlePayIntent);

    }

    /**
     * 初始化googlepay服务
     *
     * @param context
     * @param userId
     * @param gameCode
     * @param serverCode
     * @param roleId
     */
    public static void setUpGooglePay(Context context, String userId, String gameCode, String serverCode, String roleId, String efunRole, String efunLevel) {
        // Unlike the other role-based calls, this binds nothing, passes no callback and leaves the
        // static pay activity as an earlier call set it. It accepts any Context, not just an
        // Activity.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(serverCode) || TextUtils.isEmpty(roleId)) {
            EfunLogUtil.logE("userId、serverCode、roleId不能为空");
            return;
        }
        EfunEvent.logEvent(context,
                new EfunGooglePayEventEntity.Builder(context, "启动EfunGooglePayService", "normal")
                        .setServerCode(serverCode)
                        .setRoleId(roleId)
                        .setRoleName(efunRole)
                        .addRemark("activity_hashcode", "" + context.hashCode())
                        .addRemark("start_type", "游戏启动的时候set up服务")
                        .build());
        Intent googlePayIntent = new Intent(context, EfunGooglePayService.class);
        googlePayIntent.putExtra("GOOGLE_PAY_FUNCTION_TYPE", "GOOGLE_PAY_SETUP");
        googlePayIntent.putExtra("GOOGLE_PAY_SETUP_TIMING", 100);

        EfunGooglePayService.googleOrderBean.setUserId(userId);
        EfunGooglePayService.googleOrderBean.setGameCode(gameCode);
        EfunGooglePayService.googleOrderBean.setServerCode(serverCode);
        EfunGooglePayService.googleOrderBean.setRoleId(roleId);
        EfunGooglePayService.googleOrderBean.setEfunRole(efunRole);
        EfunGooglePayService.googleOrderBean.setEfunLevel(efunLevel);
        // A failed check above returns before any order data is written, so the bean keeps its
        // previous values.
        context.startService(googlePayIntent);
    }

    /**
     * 进入商品页面,进行google服务启动准备.(由于必须要用到Google services)
     *
     * @param activity
     *            进行支付activity
     */
    public static void setUpGooglePayByBasePayActivity(BasePayActivity activity) {
        // Writes no order data, so googleOrderBean keeps whatever an earlier role-based call
        // stored.
        EfunEvent.logEvent(activity,
                new EfunGooglePayEventEntity.Builder(activity, "启动EfunGooglePayService", "normal")
                        .addRemark("activity_hashcode", "" + activity.hashCode())
                        .addRemark("start_type", "进入商品界面购买的时候set up")
                        .build());
        // 进入商品界面支付的时候服务停止解绑
        EfunGooglePayService.setPayActivity(activity);
        // 启动一个service，初始化google服务
        Intent googlePayIntent = new Intent(activity, EfunGooglePayService.class);
        googlePayIntent.putExtra("GOOGLE_PAY_FUNCTION_TYPE", "GOOGLE_PAY_SETUP");
        // This is the only setup path that attaches an activity and sends timing 200.
        googlePayIntent.putExtra("GOOGLE_PAY_SETUP_TIMING", 200);
        activity.startService(googlePayIntent);

    }

    /**
     * 开始支付
     *
     * @param activity
     *            进行支付activity
     * @param sku
     *            商品id
     */
    public static void startGooglePurchase(BasePayActivity activity, String sku) {

        // An empty sku is only logged; no event is recorded and no service is started.
        if (TextUtils.isEmpty(sku)) {
            EfunLogUtil.logD("sku is empty:" + sku);
            return;
        }
        EfunEvent.logEvent(activity,
                new EfunGooglePayEventEntity.Builder(activity, "启动EfunGooglePayService", "normal")
                        .setProductId(sku)
                        .addRemark("activity_hashcode", "" + activity.hashCode())
                        .addRemark("start_type", "进行google pay购买流程").build());
        // 使用activity进行google服务init
        EfunGooglePayService.setPayActivity(activity);

        Intent googlePayIntent = new Intent(activity, EfunGooglePayService.class);
        googlePayIntent.putExtra("GOOGLE_PAY_FUNCTION_TYPE", "GOOGLE_PAY_START_PURCHASE");
        // Unlike the order fields, the sku travels in the Intent itself.
        googlePayIntent.putExtra("GOOGLE_PAY_SKU", sku);
        activity.startService(googlePayIntent);
    }



    /**
     * google pay结束后的处理
     *
     * @param activity
     *            执行支付的activity
     * @param requestCode
     *            请求
     * @param resultCode
     *            响应
     * @param data
     *            数据
     * @return IabHelper是否处理了该结果
     */
    public static boolean handleActivityResult(BasePayActivity activity, int requestCode, int resultCode, Intent data) {

        // Delegates to the static helper held by the service, and clears the activity's launching
        // flag in both branches.
        if (EfunGooglePayService.getIabHelper() != null) {
            boolean result = EfunGooglePayService.getIabHelper().handleActivityResult(requestCode, resultCode, data);
            if (activity != null) {
                activity.setLaunching(false);
            }
            return result;
        }
        EfunLogUtil.logD("EfunGooglePayService.getIabHelper() == null");
        if (activity != null) {
            activity.setLaunching(false);
        }
        // Reports the result as unhandled when no helper exists yet, for example before any setup
        // has run.
        return false;
    }

}
