/*
 * Acts as the ads entry point, handing lifecycle events to a variant chosen by EfunAdsFactory
 * while sending rewarded-video load and show straight to the AdMob proxy. init must run first and
 * on the main thread, because it creates the delegate that onCreate, onResume and onPause call
 * without a null check. It also prepares the advertising id, Facebook, a Firebase token listener
 * and remote config. Only onActivityResult tolerates a missing delegate.
 */
package com.talnora.interfaces.feature.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lannedex.testapp.bean.DetailModel;
import com.lannedex.testapp.util.LogUtil;
import com.talnora.admob.EfunAdMobProxy;
import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.GoogleAdUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.google.tokenmanager.EfunFireTokenCallback;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.sdk.entrance.entity.EfunAdEntity;
import com.facebook.efun.EfunFacebookProxy;

public class EfunAds extends EfunBaseDelegate implements IEfunAds {

    /**
     * Null until init succeeds on the main thread; the three lifecycle callbacks below dereference
     * it directly.
     */
    private IEfunAds mEfunAds;

    @Override
    public void init(Activity activity) {
        // Off the main thread it only shows a message and returns, leaving mEfunAds null, so a
        // later onCreate would throw.
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }

        GoogleAdUtil.initialAdvertisingId(activity);
        EfunSwitchHelper.cleanUnifySwitch(activity);
        // The factory picks the variant from the activity, and its own init runs before the
        // Facebook and Firebase setup below.
        mEfunAds = EfunAdsFactory.getInstance().create(activity);
        mEfunAds.init(activity);
        EfunFacebookProxy.init(activity);
        // Catching Error as well as Exception keeps init from failing when the Firebase or Google
        // classes are absent or broken, so ads setup still completes.
        try {
            //注册fireBaseToken回调
            EfunFirebaseFlushManager.getInstance().addFirebaseTokenCallback(activity, EfunAds.class.getSimpleName(), new EfunFireTokenCallback() {
                @Override
                public void flushToken(Context context, String firebaseToken) {
                    // 仅测试模式下上报
                    if (LogUtil.isTestMode()) {
                        DetailModel detailModel = new DetailModel();
                        detailModel.setKey("flushToken");
                        detailModel.setDescription("刷新 firebase token");
                        detailModel.setValue(firebaseToken);
                        LogUtil.report(detailModel);
                    }
                }

                @Override
                public void tokenResult(Context context, String firebaseToken) {
                    // 仅测试模式下上报
                    if (LogUtil.isTestMode()) {
                        DetailModel detailModel = new DetailModel();
                        detailModel.setKey("tokenResult");
                        detailModel.setDescription("获取 firebase token");
                        detailModel.setValue(firebaseToken);
                        LogUtil.report(detailModel);
                    }
                }
            });
            //获取最新FireBase-Config
            EfunGoogleProxy.remoteConfig(activity);
        } catch (Exception | Error ignored) {

        }
    }


    @Override
    public void loadAds(Activity activity, EfunAdEntity efunAdEntity) {
        // An empty or null ad unit id only logs and returns, so the load callback is never called.
        if (TextUtils.isEmpty(efunAdEntity.getAdUnitId())) {
            EfunLogUtil.logD("广告单元ID为空，请检查是否已经配置正确");
            return;
        }
        // Goes to the AdMob proxy directly, not through mEfunAds, so the variant's own loadAds is
        // not used here.
        EfunAdMobProxy.getInstance().
                loadAdVideo(activity
                        , efunAdEntity.getAdUnitId()//广告单元id
                        , efunAdEntity.getUserId()//用户ID
                        , efunAdEntity.getRoleId()//角色ID
                        , efunAdEntity.getServerCode()//服务器id
                        , efunAdEntity.getEfunAdMobLoadCallback());//加载回调

    }

    /**
     * Like loadAds, this bypasses the variant; the proxy decides what happens when no video is
     * loaded.
     */
    @Override
    public void showAds(Activity activity, EfunAdMobShowCallback efunAdMobShowCallback) {
        EfunAdMobProxy.getInstance().showAdVideo(activity, efunAdMobShowCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The only lifecycle call guarded against a null delegate.
        if (mEfunAds != null) {
            mEfunAds.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        // Needs init to have run first, or mEfunAds is null here.
        mEfunAds.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        mEfunAds.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        mEfunAds.onPause(activity);
    }
}
