/*
 * Lazily creates one shared factory. The factory turns the configured market code into a
 * PlatformType once, asks PlatformConfig for the matching class name, and obtains an object for
 * that name through the inherited invoke. It accepts the object only if it implements
 * IEfunPlatform.
 */
package com.talnora.interfaces.feature.platform;

import android.app.Activity;
import android.content.Context;

import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.util.EfunConfigUtil;

public class EfunPlatformFactroy extends BaseFactory {

    private static EfunPlatformFactroy instance = null;
    private PlatformType mPlatformType;

    private EfunPlatformFactroy() {
    }

    public static EfunPlatformFactroy getInstance() {
        // Created on the first call; later calls return the same factory, so the cached region is
        // shared by all callers.
        if (instance == null) {
            instance = new EfunPlatformFactroy();

        }
        return instance;
    }

    public IEfunPlatform create(Activity activity) {
        IEfunPlatform platform = null;

        initPlatformType(activity);

        String className = PlatformConfig.getPlatformClassName(mPlatformType);

        Object obj = invoke(className);
        // A null or wrongly typed result is rejected with a RuntimeException naming the class.
        if (obj instanceof IEfunPlatform) {
            platform = (IEfunPlatform) obj;
        } else {
            throw new RuntimeException("Class not found!!ClassName:" + className);
        }

        return platform;
    }

    private void initPlatformType(Context context) {
        // The region is resolved only while unset, and "HT" maps to TW. An unlisted code leaves
        // the type null, so the next call reads the market code again and PlatformConfig throws.
        if (mPlatformType == null) {
            //根据市场代码判断地区
            String marketCode = EfunConfigUtil.getMarketCodeConfig(context);
            switch (marketCode) {
                case "AE":
                    mPlatformType = PlatformType.AE;
                    break;
                case "GB":
                    mPlatformType = PlatformType.GB;
                    break;
                case "HT":
                    mPlatformType = PlatformType.TW;
                    break;
                case "JP":
                    mPlatformType = PlatformType.JP;
                    break;
                case "KR":
                    mPlatformType = PlatformType.KR;
                    break;
            }
        }
    }

    public enum PlatformType {
        AE,
        TW,
        KR,
        GB,
        JP
    }

}
