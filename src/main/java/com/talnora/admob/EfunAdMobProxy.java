/*
 * Wraps the Google Mobile Ads rewarded-video singleton so callers can load a video, show it and
 * hear its events through this SDK's own callbacks. `init` reads the AdMob app id from a string
 * resource and initializes MobileAds. `loadAdVideo` stores a load callback, attaches one shared
 * listener and sends a request tagged with the player's context. `showAdVideo` stores a show
 * callback and shows the ad if one is loaded. The listener reads both callback fields at event
 * time, so events go to whichever callbacks were stored most recently.
 */
package com.talnora.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.admob.callback.EfunAdMobLoadCallback;
import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class EfunAdMobProxy {
    private static EfunAdMobProxy sProxy;

    /**
     * Creates the instance lazily under the class lock and returns the same object afterwards, so
     * every caller shares one pair of callback fields.
     */
    public static EfunAdMobProxy getInstance() {
        synchronized (EfunAdMobProxy.class) {
            if (sProxy == null) {
                synchronized (EfunAdMobProxy.class) {
                    sProxy = new EfunAdMobProxy();
                }
            }
            return sProxy;
        }
    }

    public void init(Context context) {
        // Looks up the string resource named efunAdMobAppId; when it is empty, MobileAds is not
        // initialized here.
        String appId = EfunResourceUtil.findStringByName(context, "efunAdMobAppId");
        if (TextUtils.isEmpty(appId)) {
            EfunLogUtil.logD("adMob app id is null");
            return;
        }
        MobileAds.initialize(context, appId);
    }

    /**
     * Bundle keys under which `onRewarded` passes the reward amount and type to the show callback.
     */
    public  static  final String AD_MOB_REWARDED_AMOUNT = "amount";
    public  static  final String AD_MOB_REWARDED_TYPE = "type";
    /**
     * Replaced on every load or show call; a caller whose callback was replaced no longer receives
     * events.
     */
    EfunAdMobLoadCallback mLoadCallback;
    EfunAdMobShowCallback mShowCallback;
    /**
     * One listener instance is set on the ad for every load; each event is logged and then
     * forwarded only if the matching callback is set.
     */
    private RewardedVideoAdListener mRewardVideoListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            EfunLogUtil.logD("rewarded video is ready");
            if (mLoadCallback != null) {
                mLoadCallback.onLoadSuccess(new Bundle());
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            EfunLogUtil.logD("failed to load rewarded video, error code = " + String.valueOf(i));
            if (mLoadCallback != null) {
                Bundle params = new Bundle();
                // The SDK error code is passed on under the key "errorCode".
                params.putInt("errorCode", i);
                mLoadCallback.onLoadFailed(params);
            }
        }

        @Override
        public void onRewardedVideoCompleted() {
            EfunLogUtil.logD("rewarded video is completed");
            if(mShowCallback != null){
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.completed,new Bundle());
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            EfunLogUtil.logD("rewarded video is open");
            if(mShowCallback != null){
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.open,new Bundle());
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            EfunLogUtil.logD("rewarded video is started");
            if(mShowCallback != null){
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.start,new Bundle());
            }

        }

        @Override
        public void onRewardedVideoAdClosed() {
            EfunLogUtil.logD("rewarded video is closed");
            if(mShowCallback != null){
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.close,new Bundle());
            }
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            EfunLogUtil.logD("on reward : type = " + rewardItem.getType() + " amount =  " + String.valueOf(rewardItem.getAmount()));
            if(mShowCallback != null){
                Bundle params = new Bundle();
                // The amount is sent as a string, so amount 10 with type "coins" gives
                // {"amount":"10","type":"coins"}.
                params.putString(AD_MOB_REWARDED_AMOUNT,String.valueOf(rewardItem.getAmount()));
                params.putString(AD_MOB_REWARDED_TYPE,rewardItem.getType());
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.rewarded,params);
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            EfunLogUtil.logD("rewarded video is left application");
            if(mShowCallback != null){
                mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.leftApp,new Bundle());
            }
        }
    };

    public void loadAdVideo(Context context,String adUnit,String userId, String roleId, String serverCode,EfunAdMobLoadCallback callback) {
        // The callback is stored before the empty check, so with an empty unit id it is kept but
        // no load starts and it is never called.
        mLoadCallback = callback;
        if (TextUtils.isEmpty(adUnit)) {
            EfunLogUtil.logD("adMob unit id is null");
            return;
        }
        RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(context);
        mAd.setRewardedVideoAdListener(mRewardVideoListener);
        JSONObject remarkObject = new JSONObject();
        // A JSONException is only logged; the object keeps whatever fields were put before it.
        try {
            remarkObject.put("gameCode",EfunResConfiguration.getGameCode(context));
            remarkObject.put("userId",userId);
            remarkObject.put("roleId",roleId);
            remarkObject.put("serverCode",serverCode);
            remarkObject.put("platform",EfunResourceUtil.findStringByName(context,"Efun_Platform_Region"));
            remarkObject.put("language", EfunResConfiguration.getSDKLanguage(context));
        } catch (JSONException e) {
            EfunLogUtil.logD(e.getMessage());
        }

        EfunLogUtil.logD("remark = " + remarkObject.toString());
        // The whole JSON text goes into the request as one keyword.
        AdRequest.Builder builder = new AdRequest.Builder().addKeyword(remarkObject.toString());
        mAd.loadAd(adUnit, builder.build());

    }

    public void showAdVideo(Context context,EfunAdMobShowCallback callback){
        mShowCallback = callback;
        RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(context);
        // When no ad is loaded, nothing is shown and no show event is fired from here.
        if (mAd.isLoaded()) {
            mAd.show();
        }
    }

    public void pause(Context context){
        RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(context);
        // Pause and resume report their states to the show callback directly rather than through
        // the listener.
        mAd.pause(context);
        if(mShowCallback != null){
            mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.pause,new Bundle());
        }
    }

    public void resume(Context context){
        RewardedVideoAd mAd = MobileAds.getRewardedVideoAdInstance(context);
        mAd.resume(context);
        if(mShowCallback != null){
            mShowCallback.onShowAdMob(EfunAdMobShowCallback.AdState.resume,new Bundle());
        }
    }
}
