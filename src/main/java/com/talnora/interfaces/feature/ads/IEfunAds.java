/*
 * Contract for regional ad modules. init prepares the module, loadAds requests ads described by an
 * EfunAdEntity, and showAds displays one and reports through EfunAdMobShowCallback.
 */
package com.talnora.interfaces.feature.ads;

import android.app.Activity;

import com.talnora.admob.callback.EfunAdMobShowCallback;
import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunAdEntity;

/**
 * 广告接口
 */
public interface IEfunAds extends ILifeCircle {

    void init(Activity activity);

    void loadAds(Activity activity, EfunAdEntity efunAdEntity);

    void showAds(Activity activity, EfunAdMobShowCallback efunAdMobShowCallback);
}
