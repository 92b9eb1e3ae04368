/*
 * Contract for uploading role data described by an entity, with lifecycle callbacks through
 * ILifeCircle.
 */
package com.talnora.interfaces.feature.upload;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunFBUploadDataEntity;

/**
 * 角色数据（排行）上报接口
 */
public interface IEfunUploadData extends ILifeCircle {

    void uploadFBData(Activity activity, EfunFBUploadDataEntity efunFBUploadDataEntity);
}
