/*
 * Single entry point, cafeHome, taking an EfunCafeEntity, alongside the inherited lifecycle hooks.
 */
package com.talnora.interfaces.feature.cafe;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunCafeEntity;

/**
 * Naver Cafe 接口
 */
public interface IEfunCafe extends ILifeCircle {

    void cafeHome(Activity activity, EfunCafeEntity entity);
}
