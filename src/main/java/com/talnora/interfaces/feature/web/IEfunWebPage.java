package com.talnora.interfaces.feature.web;

import android.app.Activity;

import com.talnora.interfaces.common.ILifeCircle;
import com.talnora.sdk.entrance.entity.EfunGetURLBySwitchEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

/**
 * 网页接口：广告墙、公告、评论、活动页等；生命周期回调经 ILifeCircle 转发。
 */
public interface IEfunWebPage extends ILifeCircle {

    /**
     * 按实体的页面类型打开网页
     */
    void openWebView(Activity activity, EfunWebPageEntity efunWebPageEntity);

    /**
     * 通过开关获取网页地址
     */
    void getUrlWidthSwitch(Activity activity, EfunGetURLBySwitchEntity efunGetURLBySwitchEntity);
}
