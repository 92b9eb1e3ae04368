/*
 * Taiwan ads variant that picks the ads platform mode from the APK type: full and OPPO builds use
 * partner mode with a name derived from the game code, and any other build uses server-to-server.
 * Load and show do nothing.
 */
package com.talnora.interfaces.feature.ads.impl;

import android.app.Activity;

import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.ads.IEfunAds;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunAdEntity;

public class EfunAdsTW extends EfunBaseProduct implements IEfunAds {
    @Override
    public void init(Activity activity) {
        // The full-APK check comes first, so a build matching both checks uses the "gw" name.
        if (EfunConfigUtil.isFullApk(activity)) {
            // For game code "abc" this gives "gw$$gw_abc_tw_2_apk"; the partner id is always
            // empty.
            String adComponentName = "gw$$gw_" + EfunResConfiguration.getGameCode(activity) + "_tw_2_apk";
            EfunAdsPlatform.initEfunAdsWithPartner(activity, adComponentName, "");
        } else if (EfunConfigUtil.isOPPOApk(activity)) {
            String adComponentName = "oppo$$oppo_" + EfunResConfiguration.getGameCode(activity) + "_tw_2_apk";
            EfunAdsPlatform.initEfunAdsWithPartner(activity, adComponentName, "");
        } else {
            EfunAdsPlatform.initEfunAdsS2S(activity);
        }
    }

    @Override
    public void loadAds(Activity activity, EfunAdEntity efunAdEntity) {

    }

    @Override
    public void showAds(Activity activity, EfunAdMobShowCallback efunAdMobShowCallback) {

    }
}
