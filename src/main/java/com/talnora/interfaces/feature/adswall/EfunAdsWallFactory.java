/*
 * Lazily created singleton that picks an ads-wall implementation from the configured market code
 * and creates it by class name. create resolves the market type once and caches it. It then asks
 * AdsWallConfig for the class name and loads that class through the inherited invoke. Any result
 * that is not an IEfunAdsWall is rejected with a RuntimeException.
 */
package com.talnora.interfaces.feature.adswall;

import android.app.Activity;
import android.content.Context;

import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.util.EfunConfigUtil;

public class EfunAdsWallFactory extends BaseFactory{

    public enum AdsWallType {DEFUALT,KR,JP,GB}
    /**
     * save Ads wall
     */
    private AdsWallType mAdsWallType;

    /**
     * Static Instance
     */
    private static EfunAdsWallFactory instance = null;

    /**
     * Get Singleton
     */
    public static EfunAdsWallFactory getInstance() {
        if (instance == null) {
            instance = new EfunAdsWallFactory();
        }
        return instance;
    }

    private void initAdsWallType(Context context) {
        // The type is resolved only on the first call, so later calls reuse the cached value even
        // if the market config changes.
        if(mAdsWallType==null){
            String mMarketCode= EfunConfigUtil.getMarketCodeConfig(context);
            // AE and HT both map to DEFUALT. Any other code leaves the type null, which
            // AdsWallConfig then rejects with a RuntimeException.
            switch (mMarketCode){
                case "AE":
                case "HT":
                    mAdsWallType=AdsWallType.DEFUALT;
                    break;
                case "KR":mAdsWallType=AdsWallType.KR;
                    break;
                case "JP":mAdsWallType=AdsWallType.JP;
                    break;
                case "GB":mAdsWallType=AdsWallType.GB;
                    break;
            }

        }

    }

    public IEfunAdsWall create(Activity activity){
        initAdsWallType(activity);
        String objectClassName =AdsWallConfig.getAdsWallClassName(mAdsWallType);
        Object object = invoke(objectClassName);
        if (object instanceof IEfunAdsWall) {
            return (IEfunAdsWall) object;
        } else {
            throw new RuntimeException("Class not found!!ClassName:" + objectClassName);
        }
    }
}
