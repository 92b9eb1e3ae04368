/*
 * Picks the regional ads implementation from the configured market code and instantiates it
 * reflectively through BaseFactory. The singleton caches the resolved class name, so the market
 * code is read only until a name has been found. invoke still builds a new instance on every
 * create call.
 */
package com.talnora.interfaces.feature.ads;

import android.app.Activity;
import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.util.EfunConfigUtil;

/**
 * 根据 marketCode 选择各区的广告实现类，通过反射创建
 */
public class EfunAdsFactory extends BaseFactory {

    private static final String TAG = EfunAdsFactory.class.getSimpleName();
    private static final String CLASS_PACKAGE_NAME = "com.talnora.interfaces.feature.ads.impl.";
    private static final String CLASS_NAME_TW = CLASS_PACKAGE_NAME + "EfunAdsTW";
    private static final String CLASS_NAME_KR = CLASS_PACKAGE_NAME + "EfunAdsKR";
    private static final String CLASS_NAME_DEFAULT = CLASS_PACKAGE_NAME + "EfunAdsDefault";

    private static EfunAdsFactory instance;

    private EfunAdsFactory() {
    }

    public static EfunAdsFactory getInstance() {
        if (instance == null) {
            instance = new EfunAdsFactory();
        }
        return instance;
    }

    /**
     * 进程内只解析一次
     */
    private String mClassName;

    public IEfunAds create(Activity act) {
        initClassName(act);
        Object iObj = invoke(mClassName);
        // A null from invoke, whether from an unknown market code or a failed creation, ends in
        // this exception, as does an object of another type. Callers therefore never receive null.
        if (!(iObj instanceof IEfunAds)) {
            throw new RuntimeException("Class not found!!ClassName:" + mClassName);
        }
        return (IEfunAds) iObj;
    }

    private void initClassName(Context cxt) {
        if (mClassName == null) {
            String marketCode = EfunConfigUtil.getMarketCodeConfig(cxt);
            // 判断当前的 marketCode 来决定是哪个区的 Ads
            switch (marketCode) {
                // HT maps to the TW class, while AE, GB and JP all share the default class.
                case "HT":
                    mClassName = CLASS_NAME_TW;
                    break;
                case "KR":
                    mClassName = CLASS_NAME_KR;
                    break;
                case "AE":
                case "GB":
                case "JP":
                    mClassName = CLASS_NAME_DEFAULT;
                    break;
                default:
                    EfunLogUtil.logE(TAG + ":marketCode 配置有误:" + marketCode);
            }
        }
    }
}
