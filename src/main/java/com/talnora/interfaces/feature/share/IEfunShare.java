package com.talnora.interfaces.feature.share;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * 分享接口：每个分享平台的实现类都实现它，生命周期回调（如 onActivityResult）经 ILifeCircle 转发。
 */
public interface IEfunShare extends ILifeCircle {

    /**
     * 分享
     */
    void share(Activity activity, EfunShareEntity efunShareEntity);

    /**
     * 当前设备能否用该类型分享（例如对应的 APP 是否已安装）
     */
    boolean shouldShareWithType(Activity activity, EfunShareType efunShareType);
}
