/*
 * Korean ads variant that starts server-to-server tracking and Facebook in init, and does most of
 * its work in the activity lifecycle. onCreate checks the manifest, starts Facebook ads and
 * Adpopcorn when their switches are on, and records an event when the app was opened from a push.
 * onResume and onPause forward to Adpopcorn only when the Igaw switch is on. Load and show do
 * nothing.
 */
package com.talnora.interfaces.feature.ads.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.check.AndroidManifestCheckHelper;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.ads.IEfunAds;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.kr.adsutil.thirdads.FacebookUtil;
import com.talnora.kr.adsutil.thirdads.PopcornUtil;
import com.talnora.kr.adsutil.thirdads.utils.KrAdsHelper;
import com.talnora.sdk.entrance.entity.EfunAdEntity;
import com.facebook.efun.EfunFacebookProxy;

public class EfunAdsKR extends EfunBaseProduct implements IEfunAds {
    @Override
    public void init(Activity activity) {
        EfunAdsPlatform.initEfunAdsS2S(activity);
        EfunFacebookProxy.init(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        EfunLogUtil.logI("efunkr ads onCreate");
        // Runs on every onCreate, before any third-party ads start.
        new AndroidManifestCheckHelper().checkAndroidManifest(activity);
        // A Facebook switch that is off only logs an error; the rest of onCreate still runs.
        if (KrAdsHelper.isFacebook(activity)) {
            FacebookUtil.startAds(activity);
        } else {
            EfunLogUtil.logE("没有启动facebook广告，请确认ADS_FACEBOOK设置!!");
        }
        if (KrAdsHelper.isIgaw(activity)) {
            PopcornUtil.onCreateAdpopcorn(activity);
        }

        // The extra defaults to false, so an activity launched normally never sends the push-open
        // event.
        Intent intent = activity.getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("PUSH_NOTIFICATION_START", false)) {
                // The same name is used for event and value, with empty strings and null for the
                // unused fields.
                EfunKrAdsUtils.getInstance().trackEvent(activity,
                        "af_opened_from_push_notification", "af_opened_from_push_notification", "", "", "", "", "",
                        null);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        EfunLogUtil.logI("efunkr ads onResume");
        // Pause and resume are gated by the same Igaw switch as onCreate, so Adpopcorn gets a
        // matching lifecycle.
        if (KrAdsHelper.isIgaw(activity)) {
            PopcornUtil.onResumeAdpopcorn(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        EfunLogUtil.logI("efunkr ads onPause");
        if (KrAdsHelper.isIgaw(activity)) {
            PopcornUtil.onPauseAdpopcorn();
        }
    }

    /**
     * Does nothing; EfunAds sends ad loads to the AdMob proxy itself and does not call this
     * method.
     */
    @Override
    public void loadAds(Activity activity, EfunAdEntity efunAdEntity) {

    }

    @Override
    public void showAds(Activity activity, EfunAdMobShowCallback efunAdMobShowCallback) {

    }
}
