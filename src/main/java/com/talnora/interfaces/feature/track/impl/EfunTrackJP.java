/*
 * Tracks events where the direct path reports to Adjust only, and any entity without bit 1 in its
 * tracking channel is handed to EfunEventMgr.
 */
package com.talnora.interfaces.feature.track.impl;

import android.app.Activity;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

public class EfunTrackJP extends EfunBaseProduct implements IEfunTrack {

    @Override
    public void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {
        if (trackingEventEntity == null) {
            return;
        }
        // 默认通道
        if((trackingEventEntity.getTrackingChannel() & 1) == 1){
            // With bit 1 set, nothing is sent unless Adjust is enabled in config; the bundle and
            // role fields are not used on this path.
            if(EfunConfigUtil.isAdjust(activity)){
                EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
            }
        }else{
            EfunEventMgr.trackEvent(activity, trackingEventEntity);
        }
    }
}
