/*
 * Delegate that builds a new market-specific ads wall through the factory on each open call and
 * forwards later activity results to the most recently built one.
 */
package com.talnora.interfaces.feature.adswall;

import android.app.Activity;
import android.content.Intent;

import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.entity.EfunAdsWallEntity;

public class EfunAdsWall extends EfunBaseDelegate implements IEfunAdsWall{

    /**
     * Null until the first successful open, so activity results that arrive before then are
     * dropped.
     */
    private IEfunAdsWall mEfunAdsWall;
    @Override
    public void init(Activity activity) {

    }

    @Override
    public void openAdsWall(Activity activity, EfunAdsWallEntity mAdsWallEntity) {
        // Calls made off the main thread only show a message and build nothing.
        if(!isMainThread()){
            showMsg(activity);
            return ;
        }
        mEfunAdsWall = EfunAdsWallFactory.getInstance().create(activity);
        mEfunAdsWall.openAdsWall(activity,mAdsWallEntity);
    }

    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        if(mEfunAdsWall!=null){
            mEfunAdsWall.onActivityResult(activity,requestCode,resultCode,data);
        }
    }
}
