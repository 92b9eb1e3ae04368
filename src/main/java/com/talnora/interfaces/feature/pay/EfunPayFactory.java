/*
 * Creates the pay implementation for a pay type through the inherited invoke, using one lazily
 * created shared factory. When the market code is "HT", third-party pay is routed to the
 * PAY_GOOGLE class; every other type and market keeps its own type.
 */
package com.talnora.interfaces.feature.pay;

import android.app.Activity;

import com.talnora.interfaces.common.BaseFactory;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.sdk.entrance.constant.EfunPayType;

/**
 * 按储值类型创建储值实现（类名见 PayConfig）
 */
public class EfunPayFactory extends BaseFactory {

    private static EfunPayFactory instance = null;

    public static EfunPayFactory getInstance() {
        if (instance == null) {
            instance = new EfunPayFactory();
        }
        return instance;
    }

    public IEfunPay create(Activity activity, EfunPayType payType) {
        // 台湾市场的第三方储值由Google储值类的网页储值流程处理
        EfunPayType classType = payType == EfunPayType.PAY_THIRD_PLATFORM
                && "HT".equals(EfunConfigUtil.getMarketCodeConfig(activity)) ? EfunPayType.PAY_GOOGLE : payType;
        String className = PayConfig.getPayClassName(classType);
        Object object = invoke(className);
        if (object instanceof IEfunPay) {
            return (IEfunPay) object;
        }
        // Reached when invoke returns null or an object that does not implement IEfunPay; the
        // message names the resolved class.
        throw new RuntimeException("Class not found!!ClassName:" + className);
    }
}
