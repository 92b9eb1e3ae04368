package com.talnora.interfaces.feature.setting;

import android.app.Activity;

import com.talnora.interfaces.common.EfunBaseDelegate;

/**
 * Setting delegate whose init does nothing, so setup is left entirely to the base delegate.
 */
public class EfunSetting extends EfunBaseDelegate implements IEfunSetting {

    private IEfunSetting efunSetting;

    @Override
    public void init(Activity activity) {

    }


}
