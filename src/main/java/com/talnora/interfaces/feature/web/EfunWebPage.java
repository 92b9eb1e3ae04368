/*
 * Delegates web page requests to an implementation that the factory picks by market. Resume, pause
 * and activity results go to the implementation it created most recently.
 */
package com.talnora.interfaces.feature.web;

import android.app.Activity;
import android.content.Intent;

import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.entity.EfunGetURLBySwitchEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

/**
 * 网页调用接口。每次打开都经工厂创建实现类并保留，生命周期回调（KR 的 Custom Tab 关闭检测靠
 * onResume）转发给最近一次的实现。
 */
public class EfunWebPage extends EfunBaseDelegate implements IEfunWebPage {

    /**
     * Null until the first open on the main thread; every lifecycle method checks it before
     * forwarding.
     */
    private IEfunWebPage mEfunWebPage;

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void openWebView(Activity activity, EfunWebPageEntity efunWebPageEntity) {
        // Off the main thread, the request returns after showMsg; it creates no implementation and
        // leaves the previous one in place.
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }
        // Each request creates a new implementation that replaces the old one, so lifecycle
        // callbacks for an earlier page no longer reach it.
        mEfunWebPage = EfunWebPageFactory.getInstance().create(activity);
        mEfunWebPage.openWebView(activity, efunWebPageEntity);
    }

    @Override
    public void getUrlWidthSwitch(Activity activity, EfunGetURLBySwitchEntity efunGetURLBySwitchEntity) {
        if (!isMainThread()) {
            showMsg(activity);
            return;
        }
        mEfunWebPage = EfunWebPageFactory.getInstance().create(activity);
        mEfunWebPage.getUrlWidthSwitch(activity, efunGetURLBySwitchEntity);
    }

    @Override
    public void onResume(Activity activity) {
        if (mEfunWebPage != null) {
            mEfunWebPage.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mEfunWebPage != null) {
            mEfunWebPage.onPause(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mEfunWebPage != null) {
            mEfunWebPage.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
