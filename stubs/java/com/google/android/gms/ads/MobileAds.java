package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the AdMob entry point (no AdMob SDK is linked in this build). It keeps the app id
 * it was initialised with and hands out one shared rewarded-video ad, which never fills.
 */
public class MobileAds {

    private static String appId;
    private static RewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    public static synchronized void initialize(Context context, String applicationCode) {
        appId = applicationCode;
    }


    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
