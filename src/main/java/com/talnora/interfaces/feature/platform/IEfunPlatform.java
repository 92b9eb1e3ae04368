package com.talnora.interfaces.feature.platform;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.sdk.entrance.entity.EfunVideoServiceEntity;

/**
 * Platform features on top of the lifecycle callbacks. EfunPlatform only passes these on when the
 * platform flag is on, and may create a new instance for each feature call.
 */
public interface IEfunPlatform extends ILifeCircle {

    /**
     *显示平台悬浮按钮
     * @param activity
     * @param platformEntity 平台悬浮按钮的参数集合
     */
    void showPlatform(Activity activity, EfunPlatformEntity platformEntity);

    /**
     * 销毁平台悬浮按钮
     * @param activity
     */
    void destroyPlatform(Activity activity);

    /**
     * 隐藏平台悬浮按钮
     * @param activity
     */
    void hidePlatform(Activity activity);

    /**
     * 客服页面
     * @param activity
     * @param entity
     */
    void customerService(Activity activity, EfunCustomerServiceEntity entity);

    /**
     * FAQ页面
     * @param activity
     * @param efunFaqEntity
     */
    void customerServiceFaq(Activity activity, EfunFaqEntity efunFaqEntity);

    /**
     * 恢复平台
     * @param activity
     */
    void resumePlatform(Activity activity);

    /**
     * 视频服务接口
     * @param activity
     * @param videoServiceEntity
     */
    void videoService(Activity activity, EfunVideoServiceEntity videoServiceEntity);
}
