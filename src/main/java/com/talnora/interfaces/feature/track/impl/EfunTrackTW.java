/*
 * Routes one tracking event like the default variant but without Facebook on the direct path. With
 * bit 1 of the tracking channel set, it reports to Firebase and Adjust as config allows, or sends
 * RedPeople_Event to RedPersonHelper; otherwise it hands the entity to EfunEventMgr. The entity
 * and its channel are logged before routing, and an empty event name is logged as an error and
 * dropped.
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
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.tc.util.RedPersonHelper;

public class EfunTrackTW extends EfunBaseProduct implements IEfunTrack {

    @Override
    public void trackingEvent(Activity activity,final EfunTrackingEventEntity trackingEventEntity) {
        if (trackingEventEntity == null) {
            return;
        }
        EfunLogUtil.logI("EfunTrackingEventEntity--> " + trackingEventEntity.toString());
        String parentEventName = trackingEventEntity.getEvent();
        // The message speaks of a parent event, but the value checked is getEvent(), the same name
        // every SDK below receives.
        if (TextUtils.isEmpty(parentEventName)) {
            EfunLogUtil.logE("trackingEventEntity.getParentEvent is null");
            return;
        }
        int trackingChannel = trackingEventEntity.getTrackingChannel();
        EfunLogUtil.logI("trackingEvent , trackingChannel: " + trackingChannel);

        // 默认通道
        if ((trackingChannel & 1) == 1) {
            // Bit 1 is tested alone, so channel 127 takes this branch and never reaches
            // EfunEventMgr.
            EfunLogUtil.logI("trackingEvent , Track_Type_Defult. event : " + parentEventName);
            if ("RedPeople_Event".equals(parentEventName)) {
                // 火人上报
                RedPersonHelper.synchronizeRole(activity, trackingEventEntity.getUserId(), trackingEventEntity.getServerCode());
            } else {
                // firebase事件统计
                if(EfunConfigUtil.isFirebase(activity)){
                    Bundle bundle = trackingEventEntity.getBundle();
                    // Firebase is given an empty bundle rather than null when the entity has none.
                    bundle = (bundle == null ? new Bundle() : bundle);
                    EfunGoogleProxy.EfunFirebaseAnalytics.logEvent(activity, parentEventName, bundle);
                }
                // adjust事件统计
                if(EfunConfigUtil.isAdjust(activity)){
                    EfunAdjustProxy.getInstance().adjustEventTracking(activity, trackingEventEntity.getEvent());
                }
            }
        } else {
            EfunEventMgr.trackEvent(activity, trackingEventEntity);
        }
    }

}
