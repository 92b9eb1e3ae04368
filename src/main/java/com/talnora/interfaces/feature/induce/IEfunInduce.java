package com.talnora.interfaces.feature.induce;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunInduceEntity;

/**
 * 诱导储值接口
 */
public interface IEfunInduce extends ILifeCircle {

    /**
     * 打开诱导储值页面
     */
    void efunShowIapInduceView(Activity activity, EfunInduceEntity entity);
}
