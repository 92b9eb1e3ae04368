/*
 * Routes one tracking event either straight to the SDKs enabled in config or to EfunEventMgr,
 * chosen by bit 1 of the entity's tracking channel. With bit 1 set, RedPeople_Event goes only to
 * RedPersonHelper, and any other event goes to Facebook, Firebase and Adjust, each only if
 * EfunConfigUtil enables it for this activity. With bit 1 clear, the whole entity is handed on.
 */
package com.talnora.interfaces.feature.track.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.google.EfunGoogleProxy;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.os.sdk.util.RedPersonHelper;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.facebook.efun.EfunFacebookProxy;

public class EfunTrackDefault extends EfunBaseProduct implements IEfunTrack {

    @Override
    public void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {
        // A null entity or an empty event name reports nothing on either path.
        if (trackingEventEntity==null||TextUtils.isEmpty(trackingEventEntity.getEvent())){
            return;
        }
        // 默认通道
        if((trackingEventEntity.getTrackingChannel() & 1) == 1){
          // Reached when bit 1 is set, e.g. channel 3 but not 2 or 126; this direct path skips
          // EfunEventMgr's repeat check.
          EfunLogUtil.logD("efunTrackingEvent:" + trackingEventEntity.getEvent());
          if("RedPeople_Event".equals(trackingEventEntity.getEvent())){
              RedPersonHelper.synchronizeRole(activity, trackingEventEntity.getUserId(), trackingEventEntity.getServerCode());//火人上报
          }else{
              //fb
              if(EfunConfigUtil.isFbEvent(activity)){
                  EfunFacebookProxy.trackingEvent(activity,trackingEventEntity.getEvent(),trackingEventEntity.getBundle());
              }
              //firebase
              if(EfunConfigUtil.isFirebase(activity)){
                  EfunLogUtil.logD("=============firebase\u4e8b\u4ef6\u7edf\u8ba1=================");
                  Bundle bundle=trackingEventEntity.getBundle();
                  // Firebase always gets a non-null bundle, empty when the entity carries none.
                  bundle=bundle==null?new Bundle():bundle;
                  EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity,trackingEventEntity.getEvent(),bundle);
              }
              //adjust
              if(EfunConfigUtil.isAdjust(activity)){
                  EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
              }
          }
        }else{
            EfunEventMgr.trackEvent(activity, trackingEventEntity);
        }
    }
}
