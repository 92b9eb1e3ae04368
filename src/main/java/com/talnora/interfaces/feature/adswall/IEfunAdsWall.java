/*
 * Contract for market-specific ads walls: open the wall for an activity and entity, plus the
 * inherited ILifeCircle callbacks such as onActivityResult.
 */
package com.talnora.interfaces.feature.adswall;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;

public interface IEfunAdsWall extends ILifeCircle{

    String TAG = IEfunAdsWall.class.getSimpleName();

    /**
     * 打开广告墙
     */
    void openAdsWall(Activity activity, EfunAdsWallEntity mAdsWallEntity);

}
