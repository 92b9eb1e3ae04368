/*
 * Hands every entity to EfunEventMgr unchanged, so its channel bits alone choose the SDKs; bit 1,
 * which the other variants treat as the direct path, is not tested there.
 */
package com.talnora.interfaces.feature.track.impl;

import android.app.Activity;

import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.interfaces.feature.track.IEfunTrack;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

public class EfunTrackKR extends EfunBaseDelegate implements IEfunTrack {

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity) {
        EfunEventMgr.trackEvent(activity, trackingEventEntity);
    }

}
