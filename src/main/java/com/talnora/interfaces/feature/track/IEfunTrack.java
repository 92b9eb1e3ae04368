/*
 * Contract for sending tracking events described by an entity, with lifecycle callbacks through
 * ILifeCircle.
 */
package com.talnora.interfaces.feature.track;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;

/**
 * 事件追踪接口
 */
public interface IEfunTrack extends ILifeCircle {

    void trackingEvent(Activity activity, EfunTrackingEventEntity trackingEventEntity);
}
