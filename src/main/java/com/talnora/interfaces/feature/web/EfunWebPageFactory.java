/*
 * Chooses between the default and KR web page classes from the configured market code and returns
 * a new instance on each call. The shared factory caches the chosen type after the first create,
 * so later changes to the market code are not seen.
 */
package com.talnora.interfaces.feature.web;

import android.app.Activity;
import android.content.Context;

import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.util.EfunConfigUtil;

/**
 * Resolves the market to a web page type once, then creates the matching implementation by class
 * name.
 */
public class EfunWebPageFactory extends BaseFactory {

    public enum WebPageType {DEFAULT, KR}

    private WebPageType mWebPageType;

    private static EfunWebPageFactory instance = null;

    private EfunWebPageFactory() {
    }

    public static EfunWebPageFactory getInstance() {
        if (instance == null) {
            instance = new EfunWebPageFactory();
        }
        return instance;
    }

    private void initWebPageType(Context context) {
        if (mWebPageType == null) {
            String mMarketCode = EfunConfigUtil.getMarketCodeConfig(context);
            // AE, HT, JP and GB map to DEFAULT, and KR maps to KR. Any other code leaves the type
            // null, and WebPageConfig then throws a RuntimeException.
            switch (mMarketCode) {
                case "AE":
                case "HT":
                case "JP":
                case "GB":
                    mWebPageType = WebPageType.DEFAULT;
                    break;
                case "KR":
                    mWebPageType = WebPageType.KR;
                    break;
            }
        }
    }

    public IEfunWebPage create(Activity activity) {
        initWebPageType(activity);
        String objectClassName = WebPageConfig.getWebPageClassName(mWebPageType);
        Object object = invoke(objectClassName);
        if (object instanceof IEfunWebPage) {
            return (IEfunWebPage) object;
        } else {
            // Thrown when the created object does not implement IEfunWebPage.
            throw new RuntimeException("Class not found!!ClassName:" + objectClassName);
        }
    }
}
