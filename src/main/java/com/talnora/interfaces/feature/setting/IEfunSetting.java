package com.talnora.interfaces.feature.setting;

import com.talnora.interfaces.common.ILifeCircle;

/**
 * 设置接口；目前只有生命周期回调
 */
public interface IEfunSetting extends ILifeCircle {
}
