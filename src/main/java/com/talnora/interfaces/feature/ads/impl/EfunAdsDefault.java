/*
 * Fallback ads variant that starts the ads platform in partner or server-to-server mode, based on
 * channel config, and starts AdMob only when an app id resource is set. Load and show pass
 * rewarded-video requests to the AdMob proxy.
 */
package com.talnora.interfaces.feature.ads.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.admob.EfunAdMobProxy;
import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicDomain;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.ads.IEfunAds;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunAdEntity;

/**
 * 默认实现
 */

public class EfunAdsDefault extends EfunBaseProduct implements IEfunAds {
    @Override
    public void init(Activity activity) {
        // Dynamic domains are set up before any platform init that may depend on them.
        EfunDynamicDomain.init(activity);
        // A channel advertising id selects partner mode; otherwise the server-to-server path is
        // used.
        if (EfunConfigUtil.hasChannelAdverstingId(activity)) {
            String adComponent = EfunConfigUtil.getChannelAdvertiser(activity);
            String advertisingId = EfunConfigUtil.getChannelPartner(activity);
            String adComponentName;
            // An empty advertiser name falls back to "efun", so the partner init always gets a
            // component name.
            if (TextUtils.isEmpty(adComponent)) {
                adComponentName = "efun";
            } else {
                adComponentName = adComponent;
            }
            EfunAdsPlatform.initEfunAdsWithPartner(activity, adComponentName, advertisingId);
        } else {
            EfunAdsPlatform.initEfunAdsS2S(activity);
        }

        // A missing or empty "efunAdMobAppId" string resource skips AdMob setup entirely, and
        // later load or show calls then depend on whatever state the proxy has on its own.
        if (!TextUtils.isEmpty(EfunResourceUtil.findStringByName(activity, "efunAdMobAppId"))) {
            EfunAdMobProxy.getInstance().init(activity);
        }
    }

    @Override
    public void loadAds(Activity activity, EfunAdEntity efunAdEntity) {
        // Without an ad unit id it logs and returns, so the load callback is not called.
        if (TextUtils.isEmpty(efunAdEntity.getAdUnitId())) {
            EfunLogUtil.logD("广告单元ID为空，请检查是否已经配置正确");
            return;
        }
        EfunAdMobProxy.getInstance().
                loadAdVideo(activity
                        , efunAdEntity.getAdUnitId()//广告单元id
                        , efunAdEntity.getUserId()//用户ID
                        , efunAdEntity.getRoleId()//角色ID
                        , efunAdEntity.getServerCode()//服务器id
                        , efunAdEntity.getEfunAdMobLoadCallback());//加载回调

    }

    @Override
    public void showAds(Activity activity, EfunAdMobShowCallback efunAdMobShowCallback) {
        EfunAdMobProxy.getInstance().showAdVideo(activity, efunAdMobShowCallback);
    }
}
