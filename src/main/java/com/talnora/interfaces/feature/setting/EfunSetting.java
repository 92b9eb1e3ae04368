/*
 * Sets the SDK language: setLanguage logs the language code of the chosen EfunLanguageEnum and
 * stores it through EfunResConfiguration.setSDKLanguage, while init does nothing.
 */
package com.talnora.interfaces.feature.setting;

import android.app.Activity;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseDelegate;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;

public class EfunSetting extends EfunBaseDelegate implements IEfunSetting {

    private IEfunSetting efunSetting;

    @Override
    public void init(Activity activity) {

    }

    /**
     * 设置 SDK 语言：之后 SDK 的界面与请求都使用该语言
     */
    public void setLanguage(Activity activity, EfunLanguageEnum languageEnum) {
        EfunLogUtil.logI("EfunSetting", "setLanguage:" + languageEnum.getLanguageCode());
        // Only the language code string is passed on, so this class keeps no language state of its
        // own.
        EfunResConfiguration.setSDKLanguage(activity, languageEnum.getLanguageCode());
    }


}
